package app.dialog;

import com.calmelor.android.R;

/**
 * Passed to setStyle in DialogFragment.onCreate, with STYLE_NORMAL as first argument.
 */
public final class DialogStyles {
    public static final int dialogStyle =R.style.BottomSheetDialogStyle;
}
