package app.dialog.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.dialog.DialogColors;
import app.dialog.DialogLayouts;
import app.dialog.DialogStrings;
import app.dialog.DialogStyles;
import app.dialog.ViewIds;
import app.dialog.action.DialogAction;
import app.dialog.listener.CancelListener;
import app.dialog.model.DialogTheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public final class DialogFragment extends BottomSheetDialogFragment {
    private final String title;
    private final String message;
    private final ArrayList<DialogAction> actions;
    private final DialogTheme theme;
    private final String cancelButtonText;
    private final CancelListener cancelButtonListener;

    /**
     * Only controls whether the cancel button is VISIBLE or GONE.
     */
    private final boolean cancelButtonVisible;

    /**
     * The fragment manager makes a shown dialog again with this after the activity is recreated.
     * The builder's texts and listeners are gone then, so onCreate closes it.
     */
    public DialogFragment() {
        this("", "", new ArrayList<>(), DialogTheme.LIGHT, "", false, null);
    }

    public DialogFragment(
            String title,
            String message,
            ArrayList<DialogAction> actions,
            DialogTheme theme,
            String cancelButtonText,
            boolean cancelButtonVisible,
            CancelListener cancelButtonListener
    ) {
        this.title = title;
        this.message = message;
        // The builder's list is held by reference, not copied.
        this.actions = actions;
        this.theme = theme;
        this.cancelButtonText = cancelButtonText;
        this.cancelButtonListener = cancelButtonListener;
        this.cancelButtonVisible = cancelButtonVisible;
    }

    /**
     * Adds action buttons to the provided container based on the selected theme.
     *
     * @param container       The layout container where the buttons will be added.
     * @param dialogActions   The list of actions to be displayed.
     */
    @SuppressLint("InflateParams")
    private void addActionButtons(
            LinearLayout container,
            ArrayList<DialogAction> dialogActions
    ) {
        // Each action gets its own item view, added in list order.
        for (DialogAction action : dialogActions) {
            View buttonView;
            switch (theme) {
                case LIGHT:
                    // Inflated without a parent, so the item root's layout parameters are not
                    // applied; addView gives it the container's defaults.
                    buttonView = LayoutInflater.from(getContext()).inflate(DialogLayouts.lightItemLayout, null);
                    break;
                case DARK:
                    buttonView = LayoutInflater.from(getContext()).inflate(DialogLayouts.darkItemLayout, null);
                    break;
                default:
                    buttonView = null;
                    break;
            }

            TextView actionButton = buttonView != null ? buttonView.findViewById(ViewIds.actionButton) : null;
            if (actionButton != null) {
                actionButton.setText(action.getText());
            }
            AppCompatTextView actionTextView;
            if (buttonView != null) {
                actionTextView = buttonView.findViewById(ViewIds.actionButton);
                if (actionTextView != null) {
                    actionTextView.setOnClickListener(view -> onActionClicked(this, action, view));
                }
            }

            // When getContext() is null, coloring is skipped but the text and click listener are still set.
            if (getContext() != null) {
                switch (action.getType()) {
                    case POSITIVE:
                        if (buttonView != null) {
                            actionTextView = buttonView.findViewById(ViewIds.actionButton);
                            if (actionTextView != null) {
                                actionTextView.setTextColor(ContextCompat.getColor(requireContext(), DialogColors.positiveColor));
                            }
                        }
                        break;
                    case NEGATIVE:
                        if (buttonView != null) {
                            actionTextView = buttonView.findViewById(ViewIds.actionButton);
                            if (actionTextView != null) {
                                actionTextView.setTextColor(ContextCompat.getColor(requireContext(), DialogColors.negativeColor));
                            }
                        }
                        break;
                    // lightDefaultColor for LIGHT, darkDefaultColor for DARK.
                    case DEFAULT:
                        if (theme == DialogTheme.LIGHT) {
                            if (buttonView != null) {
                                actionTextView = buttonView.findViewById(ViewIds.actionButton);
                                if (actionTextView != null) {
                                    actionTextView.setTextColor(ContextCompat.getColor(requireContext(), DialogColors.lightDefaultColor));
                                }
                            }
                        } else if (theme == DialogTheme.DARK && buttonView != null) {
                            actionTextView = buttonView.findViewById(ViewIds.actionButton);
                            if (actionTextView != null) {
                                actionTextView.setTextColor(ContextCompat.getColor(requireContext(), DialogColors.darkDefaultColor));
                            }
                        }
                    break;
                }
            }

            if (container != null) {
                container.addView(buttonView);
            }
        }
    }

    /**
     * Handles the click event for an action button.
     *
     * @param fragment The dialog fragment.
     * @param action   The action associated with the clicked button.
     * @param view     The view that was clicked.
     */
    private static void onActionClicked(
            DialogFragment fragment,
            DialogAction action,
            View view
    ) {
        // dismiss() runs before any callback. The callback runs first, then the listener; either is
        // skipped when null.
        fragment.dismiss();
        Function1<DialogAction, Unit> listener = action.getCallback();
        if (listener != null) listener.invoke(action);
        CancelListener cancelListener= action.getListener();
        if (cancelListener!=null)cancelListener.onClick(action);
    }

    /**
     * Binds the dialog's views and sets up their behaviors.
     *
     * @param view The root view of the dialog.
     */
    private void bindViews(View view) {
        TextView titleTextView = view != null ? view.findViewById(ViewIds.title) : null;
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
        TextView messageTextView = view != null ? view.findViewById(ViewIds.message) : null;
        if (messageTextView != null) {
            messageTextView.setText(message);
        }
        TextView cancelTextView = view != null ? view.findViewById(ViewIds.cancelButton) : null;
        if (cancelTextView != null) {
            cancelTextView.setText(cancelButtonText);
        }
        // Visibility comes only from cancelButtonVisible, not from whether cancel text is set.
        TextView cancelButton = view != null ? view.findViewById(ViewIds.cancelButton) : null;
        if (cancelButton != null) {
            cancelButton.setVisibility(
                    cancelButtonVisible? View.VISIBLE:View.GONE
            );
        }
        // An empty title or message hides its view; the text was already set above.
        if (title.isEmpty()) {
            TextView titleView = view != null ? view.findViewById(ViewIds.title) : null;
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }
        if (message.isEmpty()) {
            TextView messageView = view != null ? view.findViewById(ViewIds.message) : null;
            if (messageView != null) {
                messageView.setVisibility(View.GONE);
            }
        }
        // This replaces the empty text set earlier, so the order of these two steps matters.
        if (cancelButtonText.isEmpty()) {
            TextView cancel = view != null ? view.findViewById(ViewIds.cancelButton) : null;
            if (cancel != null) {
                cancel.setText(requireContext().getString(DialogStrings.defaultCancelText));
            }
        }
        if (view != null) {
            AppCompatTextView cancelButtonView = view.findViewById(ViewIds.cancelButton);
            if (cancelButtonView != null) {
                cancelButtonView.setOnClickListener(clickedView -> onCancelClicked(this, clickedView));
            }
        }
        addActionButtons(
                view != null ? view.findViewById(ViewIds.actionContainer) : null,
                actions
        );
    }

    /**
     * Handles the click event for the cancel button.
     *
     * @param fragment The dialog fragment.
     * @param view     The cancel button view.
     */
    private static void onCancelClicked(DialogFragment fragment, View view) {
        // The listener is called with null rather than an action, so implementations must accept a
        // null argument.
        fragment.dismiss();
        CancelListener listener = fragment.cancelButtonListener;
        listener.onClick(null);
    }

    /**
     * Updates the dialog's message.
     *
     * @param message The new message to be displayed.
     */
    public void setMessage(String message) {
        // Only the displayed text changes; the message field keeps its original value, so a newly
        // built view shows the constructor message.
        View view = getView();
        TextView messageTextView = view != null ? view.findViewById(ViewIds.message) : null;
        if (messageTextView != null) {
            messageTextView.setText(message);
        }
    }

    /**
     * Initializes the dialog with a custom style.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            dismiss();
        // Applied here in onCreate, before onCreateView inflates the layout.
        setStyle(
                STYLE_NORMAL,
                DialogStyles.dialogStyle
        );
    }

    /**
     * Inflates the dialog's layout based on the selected theme.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                                      ViewGroup container,
                                      Bundle savedInstanceState)
    {
        View view;
        // The theme picks the root layout. It is inflated with attachToRoot false, because the
        // returned view is attached by the fragment, not here.
        switch (theme) {
            case LIGHT:
                view = inflater.inflate(DialogLayouts.lightLayout, container, false);
                break;
            case DARK:
                view = inflater.inflate(DialogLayouts.darkLayout, container, false);
                break;
            default:
                view = null;
                break;
        }

        // Views are bound right after inflation, before the view is returned.
        bindViews(view);
        return view;
    }
}
