/*
 * Builds a bottom-sheet dialog with a title, a message and three actions on top of a Login_A, then
 * checks the shown texts, the text colour of each action and a live message update. One action
 * click must reach the listeners with that same action and close the sheet. Cancel must deliver
 * null to the show listener. Recreating the activity while the sheet shows must leave no fragment
 * behind.
 */
package com.calmelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calmelor.android.All_Activity.Login_A;

import app.dialog.DialogBuilder;
import app.dialog.action.DialogAction;
import app.dialog.model.ButtonType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Test
    public void bottomSheetShowsActionsInOrderWithColoursAndUpdatesItsMessage() {
        // Login_A only serves as the activity that hosts the sheet.
        ActivityController<Login_A> controller = Robolectric.buildActivity(Login_A.class).setup();
        Login_A host = controller.get();
        // Every action listener and the show listener add to the same list, so its order records
        // which callback ran and with what.
        List<DialogAction> clicked = new ArrayList<>();
        DialogBuilder builder = new DialogBuilder("Title", "Message");
        DialogAction yes = new DialogAction("Yes", ButtonType.POSITIVE, clicked::add);
        builder.addAction(yes);
        builder.addAction(new DialogAction("No", ButtonType.NEGATIVE, clicked::add));
        builder.addAction(new DialogAction("Maybe", ButtonType.DEFAULT, clicked::add));
        builder.show(host, true, clicked::add);
        // Showing is not immediate, so the looper is advanced before the sheet is looked up.
        Host.pass(java.time.Duration.ofMillis(100));

        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("Title", Host.text(root, R.id.dialog_title));
        assertEquals("Message", Host.text(root, R.id.dialog_message));
        // The cancel button belongs to the sheet itself and is not one of the added actions.
        assertEquals("Cancel", Host.text(root, R.id.dialog_cancel));
        ViewGroup actions = root.findViewById(R.id.dialog_actions);
        // Expected colours follow the order actions were added: positive, negative, then default.
        int[] colours = {R.color.dialog_positive, R.color.dialog_negative, R.color.dialog_light_default};
        String[] texts = {"Yes", "No", "Maybe"};
        for (int i = 0; i < 3; i++) {
            TextView action = actions.getChildAt(i).findViewById(R.id.dialog_action);
            assertEquals(texts[i], action.getText().toString());
            assertEquals(ContextCompat.getColor(host, colours[i]), action.getCurrentTextColor());
        }

        // The message is updated in place on the sheet already showing.
        builder.updateMessage("Updated");
        assertEquals("Updated", Host.text(root, R.id.dialog_message));

        actions.getChildAt(0).findViewById(R.id.dialog_action).performClick();
        Host.pass(java.time.Duration.ofMillis(100));
        // The click passes the very DialogAction instance that was added, not a copy.
        assertSame(yes, clicked.get(0));
        assertFalse(dialog.isShowing());

        // The same builder can be shown again after its sheet was dismissed.
        builder.show(host, true, clicked::add);
        Host.pass(java.time.Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        // The second recorded entry is null because cancel reports no action.
        assertNull(clicked.get(1));

        // the activity recreated while the dialog shows: the dialog, its listeners gone, closes
        builder.show(host, true, clicked::add);
        Host.pass(java.time.Duration.ofMillis(100));
        controller.recreate();
        Host.pass(java.time.Duration.ofMillis(100));
        // The recreated activity's fragment manager holds no fragments, so the sheet was not
        // restored.
        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
    }
}
