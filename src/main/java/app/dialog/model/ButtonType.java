package app.dialog.model;

/**
 *  Button types used in the dialog actions.
 */
public enum ButtonType {
    /**
     * POSITIVE and NEGATIVE colors ignore theme; DEFAULT's color depends on it.
     */
    POSITIVE,
    NEGATIVE,
    DEFAULT;
}
