/*
 * Checks what happens at start-up before the splash screen hands over. The splash must show its
 * animation. Without the Play Store the sorry screen links to the store, and two back presses
 * exit. While offline, the no-connection screen waits and then continues, unless it was closed
 * first. Work queued behind the app-open ad runs only after the ad is dismissed. exitsOn observes
 * exit requests by installing a SecurityManager that refuses them.
 */
package com.calmelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.All_Activity.Not_Connection_A;
import com.calmelor.android.All_Activity.Sorry_A;
import com.calmelor.android.All_Activity.Splash_A;
import com.calmelor.android.All_Services.App;
import com.calmelor.android.Code_Classes.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.device();
        Host.reset();
    }

    @Test
    public void launcherStartsTheAppOnItsSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Splash_A splash = Host.launch().get();
        LottieAnimationView animation = splash.findViewById(R.id.splash_animation);
        assertTrue(animation.isShown());
    }

    @Test
    public void withoutPlayStoreSorryScreenOpensStoreAndBackTwiceExits() throws Exception {
        // Removing the Play Store package leads the start to the sorry screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.android.vending");
        Host.launch();
        Sorry_A sorry = Host.await(Sorry_A.class);
        TextView alert = sorry.findViewById(R.id.alert_text);
        assertEquals(sorry.getString(R.string.required_play_store), alert.getText().toString());

        alert.performClick();
        Intent store = shadowOf(sorry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.calmelor.android", store.getDataString());

        // The first back press only shows the tap-to-exit toast. The second must ask to exit.
        sorry.onBackPressed();
        assertEquals(sorry.getString(R.string.tap_exit), Host.toast());
        assertTrue(exitsOn(sorry::onBackPressed));
    }

    @Test
    public void offlineWaitsOnNoConnectionScreenThenGoesOn() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored. Setting null makes the device
        // look offline.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host.signIn("demo@example.com", "demo1234");
        Host.launch();
        Not_Connection_A waiting = Host.await(Not_Connection_A.class);
        assertEquals(waiting.getString(R.string.not_connection), ((TextView) waiting.findViewById(R.id.not_connection)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        Host.await(Main_A.class);

        // a waiting screen closed while offline starts nothing once the network is back
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A waiting screen is created and fully destroyed while offline. The network comes back
        // only after that, and no activity may start.
        Robolectric.buildActivity(Not_Connection_A.class).setup().pause().stop().destroy();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Both real time and app time are let pass, so work waiting on either clock has its chance
        // before the check.
        Thread.sleep(1000);
        Host.pass(java.time.Duration.ofMillis(100));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void appOpenAdShowsThenTheWaitingWorkRuns() {
        Host.launch();
        // Two seconds let the app-open ad load and show.
        Host.pass(java.time.Duration.ofSeconds(2));
        boolean[] ran = {false};
        App.runAfterAppOpenAd(() -> ran[0] = true);
        Host.pass(java.time.Duration.ofMillis(10));
        // After 10 ms the queued work has not run. AppOpenAd.show reports dismissal 1000 ms after
        // showing, so one more second lets it run and marks the app ready.
        assertTrue(!ran[0] && !AppUtils.isReady());
        Host.pass(java.time.Duration.ofSeconds(1));
        assertTrue(ran[0] && AppUtils.isReady());
    }

    /** Runs the action with exits refused, and tells whether it asked to exit. */
    @SuppressWarnings("removal")
    static boolean exitsOn(Runnable action) {
        // The previous manager is restored in the finally block, so later tests run without the
        // exit check.
        SecurityManager before = System.getSecurityManager();
        boolean[] exited = {false};
        System.setSecurityManager(new SecurityManager() {
            // Permission checks other than exit are allowed, so the action can run normally.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The flag is set before throwing, so an exit request is still seen if the
                // exception is caught within the action.
                exited[0] = true;
                throw new SecurityException("exit refused in the test");
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            // the exit was asked for
        } finally {
            System.setSecurityManager(before);
        }
        return exited[0];
    }
}
