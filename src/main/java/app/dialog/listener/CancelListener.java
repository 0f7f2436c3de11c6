package app.dialog.listener;

import app.dialog.action.DialogAction;

/**
 * Called with the clicked action, or with null for the cancel button.
 */
public interface CancelListener {
    void onClick(DialogAction action);
}
