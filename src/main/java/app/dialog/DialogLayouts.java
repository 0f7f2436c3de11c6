/*
 * Theme-matched layout resource ids: DialogFragment inflates the light or dark root layout, and
 * one item layout per action button.
 */
package app.dialog;

import com.calmelor.android.R;

public final class DialogLayouts {
        public static final int darkItemLayout=R.layout.dialog_item_dark;
        public static final int lightItemLayout=R.layout.dialog_item_light;
        public static final int darkLayout=R.layout.dialog_dark;
        public static final int lightLayout=R.layout.dialog_light;

}
