/*
 * Sends the user to the app's store page through a market URI and reports the outcome through one
 * of two callbacks.
 */
package com.calmelor.android.Code_Classes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page so the user can rate it.
 */
public class PromotionHelper {

    public interface PromotionCallback {
        void onFailed();

        void onCompleted();
    }

    public static void start(Activity activity, PromotionCallback callback) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            callback.onFailed();
            return;
        }
        // This runs right after the store screen is started, not after the user comes back, so it
        // does not mean a rating was given.
        callback.onCompleted();
    }
}
