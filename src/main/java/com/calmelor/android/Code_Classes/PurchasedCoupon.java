package com.calmelor.android.Code_Classes;

/**
 * An id the server listed, with whether it is still playable.
 */
public class PurchasedCoupon {
    private final String id;
    private final boolean playable;

    public PurchasedCoupon(String id) {
        this(id, false);
    }

    public PurchasedCoupon(String id, boolean playable) {
        this.id = id;
        this.playable = playable;
    }

    public String getId() {
        return id;
    }

    public boolean isPlayable() {
        return playable;
    }
}
