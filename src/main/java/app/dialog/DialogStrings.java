/*
 * Fallback cancel button text, used when the given cancel text is empty.
 */
package app.dialog;

import com.calmelor.android.R;

public final class DialogStrings {
    public static final int defaultCancelText=R.string.dialog_cancel;
}
