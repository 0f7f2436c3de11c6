/*
 * Covers the login screen and the intro screens without going through Host.toMain. The login test
 * refuses a missing password and a wrong one, then signs in and expects Splash_A followed by
 * Main_A. The intro test steps through the hint popups and the demo coupon's detail dialog to
 * Login_A. The last test recreates the intro while that dialog shows and expects the dialog closed
 * and the list rebuilt with a new adapter.
 */
package com.calmelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calmelor.android.All_Activity.App_Intro_A;
import com.calmelor.android.All_Activity.Login_A;
import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.All_Activity.Splash_A;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginIntroTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with the Play Store installed, the backend running, the start-route
        // flags cleared and no user signed in.
        Host.device();
        Host.reset();
    }

    @Test
    public void loginRefusesEmptyFieldsAndSignsInThroughSplashToMain() throws Exception {
        Login_A login = Robolectric.buildActivity(Login_A.class).setup().get();
        EditText email = login.findViewById(R.id.login_email);
        EditText password = login.findViewById(R.id.login_password);
        email.setText("demo@example.com");
        login.findViewById(R.id.login_button).performClick();
        // With the password left empty the click only shows a toast and no user gets signed in.
        assertEquals(login.getString(R.string.fill_fields), Host.toast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        password.setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        // A wrong password is rejected asynchronously, so the test polls for the failure toast.
        Host.until(() -> login.getString(R.string.login_failed).equals(Host.toast()));

        password.setText("demo1234");
        login.findViewById(R.id.login_button).performClick();
        // Host.await consumes started intents in order, so Splash_A must be started before Main_A.
        Host.await(Splash_A.class);
        Host.await(Main_A.class);
    }

    @Test
    public void introWalksTheHintsAndTheDemoCouponToLogin() throws Exception {
        App_Intro_A intro = Robolectric.buildActivity(App_Intro_A.class).setup().get();
        // Lets the intro pager lay out its pages before the first step.
        Host.pass(java.time.Duration.ofMillis(200));
        TextView next = intro.findViewById(R.id.intro_next);

        // Each next click shows the following hint in a popup, which hint() reads.
        next.performClick();
        // The first hint is a single-letter heading over its description, separated by a newline.
        assertEquals("S\n" + intro.getString(R.string.s_k_description), hint());
        next.performClick();
        assertEquals(intro.getString(R.string.total_match_show_count), hint());
        next.performClick();
        // The third step brings the demo coupon page into view, which needs looper time before its
        // hint and rows exist.
        Host.pass(java.time.Duration.ofMillis(200));
        assertEquals(intro.getString(R.string.coupon_detail) + "\n" + intro.getString(R.string.coupon_detail_description), hint());

        // the demo coupon row opens its detail dialog with three sub-matches
        couponList(intro).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unlocked_layout).performClick();
        // The demo coupon row is unlocked, so its unlocked area opens the detail dialog.
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertTrue(coupon.isShowing());
        assertEquals(3, ((ListView) coupon.findViewById(R.id.coupon_detail_list)).getAdapter().getCount());
        // The details line is built from the system label with "2,3" and the colon label with 4,
        // on two lines.
        assertEquals(intro.getString(R.string.system) + " 2,3\n" + intro.getString(R.string.colon) + ": 4",
                ((TextView) coupon.findViewById(R.id.coupon_system_details)).getText().toString());

        next.performClick();
        // The step after the coupon detail leaves the intro for Login_A.
        Host.await(Login_A.class);
    }

    @Test
    public void recreatedIntroClosesTheOpenCouponDialogAndListsWithItsOwnAdapter() {
        ActivityController<App_Intro_A> controller = Robolectric.buildActivity(App_Intro_A.class).setup();
        Host.pass(java.time.Duration.ofMillis(200));
        RecyclerView list = couponList(controller.get());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unlocked_layout).performClick();
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertTrue(coupon.isShowing());

        controller.recreate();
        Host.pass(java.time.Duration.ofMillis(200));
        assertFalse(coupon.isShowing());
        // The recreated intro lists the demo coupons through a new adapter instance, not the one
        // from before.
        assertNotSame(list.getAdapter(), couponList(controller.get()).getAdapter());
    }

    /**
     * Looks the demo list up in the pager's child view at index 1, where the demo coupon page sits
     * in these tests.
     */
    private static RecyclerView couponList(App_Intro_A intro) {
        return ((ViewPager) intro.findViewById(R.id.intro_pager)).getChildAt(1).findViewById(R.id.demo_list);
    }

    /**
     * Fails unless the latest popup is still showing, then returns its content view's text, the
     * popup content being a single TextView.
     */
    private static String hint() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return ((TextView) popup.getContentView()).getText().toString();
    }
}
