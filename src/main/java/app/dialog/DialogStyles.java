package app.dialog;

/**
 * Passed to setStyle in DialogFragment.onCreate, with zero as first argument.
 */
public final class DialogStyles {
    public static final int dialogStyle =2131886313;
}
