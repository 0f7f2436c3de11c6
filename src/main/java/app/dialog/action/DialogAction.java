package app.dialog.action;

import app.dialog.listener.CancelListener;
import app.dialog.model.ButtonType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One action button of the dialog: its text, type and click listener.
 */
public class DialogAction {
    private final String text;
    private final ButtonType type;
    private final CancelListener listener;

    public DialogAction(String text, ButtonType type, CancelListener listener) {
        this.text = text;
        this.type = type;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public ButtonType getType() {
        return type;
    }

    public CancelListener getListener() {
        return listener;
    }

    /** A Kotlin callback; the Java callers give none. */
    public Function1<DialogAction, Unit> getCallback() {
        return null;
    }
}
