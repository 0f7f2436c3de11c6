package app.dialog;

/**
 * Item layouts are inflated once per action; the others are the dialog root.
 */
public final class DialogLayouts {
        public static final int darkItemLayout=2131558428;
        public static final int lightItemLayout=2131558429;
        public static final int darkLayout=2131558436;
        public static final int lightLayout=2131558437;

}
