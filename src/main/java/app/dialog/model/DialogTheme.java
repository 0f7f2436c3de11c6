package app.dialog.model;

/**
 * Two themes (LIGHT and DARK)
 */
public enum DialogTheme {
    /**
     * Selects the root layout, the item layout and the DEFAULT button color.
     */
    LIGHT,
    DARK;
}
