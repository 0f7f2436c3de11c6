package app.dialog;

/**
 * Color values passed to ContextCompat.getColor when setting action button text colors.
 */
public final class DialogColors {
    public static final int lightDefaultColor=2131099864;
    public static final int darkDefaultColor=2131099899;
    public static final int positiveColor=2131099767;
    public static final int negativeColor=2131099874;
}
