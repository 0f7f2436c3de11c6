/*
 * Checks the splash screen's decisions. A signed-in user gets configuration, credit and name
 * replacements, then the main screen. A missing config key stops the start with an error. An email
 * unusable as a database key, or no email at all, signs out to login. A signed-out user gets the
 * intro offer. A newer store version forces an update. setUp resets shared state and sets a
 * baseline store version before each test.
 */
package com.calmelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import com.calmelor.android.All_Activity.App_Intro_A;
import com.calmelor.android.All_Activity.Login_A;
import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.All_Activity.Splash_A;
import com.calmelor.android.Code_Classes.AppConfig;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        Host.device();
        Host.reset();
        // Baseline store version. The update test raises it to "2.1.0" to get the update dialog.
        Host.server.data.put("storeVersion", "2.0.6");
    }

    @Test
    public void signedInUserGetsConfigCreditAndNamesThenMain() throws Exception {
        Host.signIn("newbie@example.com", "newbie1234");
        Host.launch();
        Host.await(Main_A.class);
        assertEquals("newbie", AppConfig.username);
        assertEquals("stub-iv-key", AppConfig.ivKey);
        // A new user is expected to start with 50 credits.
        assertEquals(50, ((Number) Host.read("users/newbie/credit")).intValue());
        assertEquals(Boolean.FALSE, AppConfig.rewardedPromotion);
        // sorted by priority
        assertEquals(5, AppConfig.nameReplacements.size());
        assertEquals("Süper Lig", AppConfig.nameReplacements.get(0).getKey());
        assertEquals("Both Teams Score", AppConfig.nameReplacements.get(4).getValue());
    }

    @Test
    public void missingConfigKeyStopsTheStartWithAnError() {
        // The key is saved so it can be written back after the test removes it.
        Object ivKey = Host.read("config/ivKey");
        Host.write("config/ivKey", null);
        Host.signIn("demo@example.com", "demo1234");
        Splash_A splash = Host.launch().get();
        // Ten seconds of app time are enough for the start to fail. No activity may have been
        // started by then.
        Host.pass(java.time.Duration.ofSeconds(10));
        assertEquals(splash.getString(R.string.error_occurred_try_again), Host.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Host.write("config/ivKey", ivKey);
    }

    @Test
    public void nameThatCannotBeADatabaseKeyIsSignedOutToLogin() throws Exception {
        // "bad.name" contains a dot, which Firebase Realtime Database keys cannot hold.
        Host.signIn("bad.name@example.com", "bad1234");
        Host.launch();
        Login_A login = Host.await(Login_A.class);
        assertEquals(login.getString(R.string.email_error), Host.toast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // a user with no email, as after a phone or anonymous sign-in, goes the same way
        Host.reset();
        // A FirebaseUser with a null email is built through its one-String constructor and set as
        // FirebaseAuth's currentUser by reflection.
        Constructor<FirebaseUser> noEmail = FirebaseUser.class.getDeclaredConstructor(String.class);
        noEmail.setAccessible(true);
        Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), noEmail.newInstance((Object) null));
        Host.launch();
        Host.await(Login_A.class);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signedOutUserIsOfferedTheIntroOrLogin() throws Exception {
        Splash_A splash = Host.launch().get();
        Host.until(() -> Host.dialog() != null);
        View dialog = Host.dialog();
        assertNotNull(Host.withText(dialog, splash.getString(R.string.promotion_message)));
        Host.withText(dialog, splash.getString(R.string.promotion_yes)).performClick();
        Host.await(App_Intro_A.class);

        // After a reset and relaunch, the test waits for a dialog other than the first one, which
        // could still be the latest dialog.
        Host.reset();
        splash = Host.launch().get();
        Host.until(() -> Host.dialog() != null && Host.dialog() != dialog);
        Host.withText(Host.dialog(), splash.getString(R.string.promotion_no)).performClick();
        Host.await(Login_A.class);
    }

    @Test
    public void newStoreVersionAsksForTheUpdate() throws Exception {
        // Newer than the baseline "2.0.6", so an update is asked for.
        Host.server.data.put("storeVersion", "2.1.0");
        Splash_A splash = Host.launch().get();
        Host.until(() -> Host.dialog() != null && Host.withText(Host.dialog(), splash.getString(R.string.update)) != null);
        View dialog = Host.dialog();
        assertNotNull(Host.withText(dialog, splash.getString(R.string.play_store_update_description)));
        // The cancel button is hidden, so the update dialog cannot be dismissed.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The update dialog is expected to come with a one-second vibration.
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());

        Host.withText(dialog, splash.getString(R.string.update)).performClick();
        Intent market = shadowOf(splash).getNextStartedActivity();
        // The update button opens the store page for the app's own package and finishes the splash
        // screen.
        assertEquals("market://details?id=com.calmelor.android", market.getDataString());
        assertTrue(splash.isFinishing());
    }
}
