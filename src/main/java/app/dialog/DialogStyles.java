package app.dialog;

/**
 * Passed to Z1 in DialogFragment.q0, with zero as first argument.
 */
public final class DialogStyles {
    public static final int dialogStyle =2131886313;
}
