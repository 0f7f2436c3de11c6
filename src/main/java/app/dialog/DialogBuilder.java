package app.dialog;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.action.DialogAction;
import app.dialog.listener.CancelListener;
import app.dialog.model.DialogTheme;
import app.dialog.ui.DialogFragment;

import java.util.ArrayList;

/**
 * Builder class for creating and managing a custom styled dialog.
 *
 * @property title The title of the dialog.
 * @property message The initial message of the dialog.
 * @property theme The theme of the dialog (light or dark).
 * @property cancelable Determines whether the cancel button is shown.
 * @property actions List of action buttons for the dialog.
 * @property cancelButtonText Text for the cancel button.
 * @property fragment Reference to the dialog fragment instance.
 */
public final class DialogBuilder {

    private  String title;
    private  String message;
    private  DialogTheme theme;
    private boolean cancelable;
    private  ArrayList<DialogAction> actions;
    private  String cancelButtonText;
    private DialogFragment fragment;


    public DialogBuilder(String title, String message) {
        this.title = title;
        this.message = message;
        // Empty text makes the fragment show its default cancel string instead.
        this.cancelButtonText = "";
        this.cancelable = true;
        this.theme=DialogTheme.LIGHT;
        actions = new ArrayList<DialogAction>();
    }

    public void addAction(DialogAction action) {
        actions.add(action);
    }

    public void setCancelButtonText(String string){
        cancelButtonText = string;
    }

    public void setCancelable(boolean cancelable){
        this.cancelable=cancelable;
    }

    public void show(AppCompatActivity activity, boolean isCancelable, CancelListener cancelButtonListener) {
        // A new fragment is built on every call and replaces the stored one, so updateMessage
        // reaches only the latest dialog.
        fragment = new DialogFragment(
                title,
                message,
                actions,
                theme,
                cancelButtonText,
                cancelable,
                cancelButtonListener
        );
        fragment.setCancelable(isCancelable);
        fragment.show(activity.getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * Does nothing before show(). The builder's own message is never changed, so a later show()
     * still uses the constructor text.
     */
    public void updateMessage(String message) {
        if (fragment!=null){
            if (fragment.getDialog()!=null && fragment.getDialog().isShowing() && !fragment.isRemoving()){
                fragment.setMessage(message);
            }
        }
    }
}
