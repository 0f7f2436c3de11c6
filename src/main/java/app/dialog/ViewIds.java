package app.dialog;

import com.calmelor.android.R;

/**
 * View ids looked up in the dialog layouts.
 */
public final class ViewIds {
    public static final int title = R.id.dialog_title;
    public static final int message = R.id.dialog_message;
    public static final int cancelButton = R.id.dialog_cancel;
    public static final int actionContainer = R.id.dialog_actions;
    public static final int actionButton = R.id.dialog_action;
}
