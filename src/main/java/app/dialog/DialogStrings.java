package app.dialog;

/**
 * Cancel text used when the builder's cancel text is empty.
 */
public final class DialogStrings {
    public static final int defaultCancelText=2131820592;
}
