package app.dialog;

import com.calmelor.android.R;

/**
 * Color values passed to ContextCompat.getColor when setting action button text colors.
 */
public final class DialogColors {
    public static final int lightDefaultColor=R.color.dialog_light_default;
    public static final int darkDefaultColor=R.color.dialog_dark_default;
    public static final int positiveColor=R.color.dialog_positive;
    public static final int negativeColor=R.color.dialog_negative;
}
