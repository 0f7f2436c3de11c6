package com.calmelor.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.airbnb.lottie.LottieAnimationView;
import com.calmelor.android.All_Activity.Splash_A;
import com.calmelor.android.All_Services.App;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTheAppOnItsSplash() throws Exception {
        Host.device();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Splash_A splash = Host.launch().get();
        LottieAnimationView animation = splash.findViewById(R.id.splash_animation);
        assertNotNull(animation);
        assertTrue(animation.isShown());
    }
}
