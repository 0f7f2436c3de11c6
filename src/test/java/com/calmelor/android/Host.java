package com.calmelor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.All_Activity.Splash_A;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.calmelor.android.Code_Classes.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
    public static void until(BooleanSupplier condition) {
        until(condition, 20);
    }

    /** The same, for at most the given real seconds. */
    public static void until(BooleanSupplier condition, int seconds) {
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("condition not reached");
    }

    public static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Waits for the app to start an activity of the type, then creates and shows it. */
    public static <T extends Activity> T await(Class<T> type) {
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                    found[0] = started;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Signs the user in through the auth stand-in, with the password stubs/data/auth.json gives. */
    public static void signIn(String email, String password) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password);
    }

    /** The signed-in user from the launcher to Main_A, its match list loaded. */
    public static Main_A toMain(String email, String password) throws Exception {
        device();
        signIn(email, password);
        launch();
        Main_A main = await(Main_A.class);
        until(() -> AppConfig.matches != null && AppConfig.matches.size() > 0 && AppConfig.couponItems != null && AppConfig.couponItems.size() > 0);
        pass(Duration.ofSeconds(2));
        return main;
    }

    /** Forgets what the last start left behind: the route taken and the signed-in user. */
    public static void reset() {
        AppConfig.alreadyProcessed = false;
        AppConfig.updateShown = false;
        FirebaseAuth.getInstance().signOut();
    }

    /** A database value, as the app's own listeners read it. */
    public static Object read(String path) {
        Object[] value = {null, null};
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                value[1] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        until(() -> value[1] != null);
        return value[0];
    }

    public static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under root whose text is the given one. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The showing dialog's root view. */
    public static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The view of a Main_A page. */
    public static View page(Activity main, int position) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** The laid-out row at a position of a list page. */
    public static View row(Activity main, int page, int position) {
        RecyclerView list = page(main, page).findViewById(R.id.match_list);
        list.scrollToPosition(position);
        pass(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list down, as a swipe does, and waits until the spinner stops. */
    public static void pull(SwipeRefreshLayout refresh) throws Exception {
        refresh.setRefreshing(true);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        until(() -> !refresh.isRefreshing());
        pass(Duration.ofMillis(200));
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the last toast. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
