package com.calmelor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.calmelor.android.All_Activity.Splash_A;
import com.calmelor.android.Code_Classes.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** What the device and the host do for the tests: store, server, launcher, time. */
public final class Host {
    public static BackendServer server;

    /** The device has the Play Store and the backend runs on this machine. */
    public static Application device() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        if (server == null) server = BackendServer.start(URI.create(AppConfig.server).getPort());
        return app;
    }

    /** Starts Splash_A from its Turkish launcher alias, as the launcher does. */
    public static ActivityController<Splash_A> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.calmelor.android", "com.calmelor.android.All_Alias.Alias_Tr"));
        return Robolectric.buildActivity(Splash_A.class, intent).setup();
    }

    /** Runs the main looper, app time passing in small steps, until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The activity the last one started, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !type.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + started);
        }
        return Robolectric.buildActivity(type, started).setup().get();
    }
}
