/*
 * Walks the app as a user would see it, with no assertions. It signs in if a user is given,
 * launches the app, and then for 120 steps advances app time by 250 ms. At each step it builds any
 * activity the current one started within the app's own package. The latest showing dialog, or the
 * activity's window, is reduced to its visible texts. Each time that text changes, the screen is
 * printed and saved as a PNG numbered by the screens counter.
 */
package com.calmelor.android.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmelor.android.Host;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part, and no more: starts the app from its launcher alias, steps app time, follows
 * the activities it starts, and prints and photographs each screen it reaches.
 * Run: mvn -B -ntp test -Dtest=RunApp [-Duser=demo@example.com -Dpassword=demo1234]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /**
     * Count of photographed screens, used to number the image files from 1.
     */
    private int screens;

    @Test
    public void run() throws Exception {
        Host.device();
        String user = System.getProperty("user", "demo@example.com");
        // An empty user property skips sign-in. The sign-in result is not awaited before launch.
        if (!user.isEmpty()) FirebaseAuth.getInstance().signInWithEmailAndPassword(user, System.getProperty("password", "demo1234"));
        Activity activity = Host.launch().get();
        String shown = "";
        // 120 steps of 250 ms cover 30 seconds of app time.
        for (int step = 0; step < 120; step++) {
            Host.pass(Duration.ofMillis(250));
            Thread.sleep(20);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Intents to other packages, such as the store, are ignored, and the current activity
            // stays.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            // The key is the activity name, a dialog marker and the texts. A screen is printed and
            // photographed only when this key changes.
            String screen = activity.getClass().getSimpleName() + (view == activity.getWindow().getDecorView() ? "" : " + dialog") + ": " + texts(view);
            if (!screen.equals(shown)) {
                shown = screen;
                System.out.println("SCREEN " + screen);
                photograph(view);
            }
        }
    }

    /**
     * Collects visible texts depth-first, skipping views that are not shown or have no on-screen
     * area. A non-empty TextView gives its trimmed text in brackets, with newlines turned into
     * spaces, for example "[Login] ". A TextView's own children are not visited.
     */
    private static String texts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) return "";
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            return text.isEmpty() ? "" : "[" + text.replace('\n', ' ') + "] ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private void photograph(View view) throws Exception {
        // A zero width or height cannot make a bitmap, so views not yet laid out are skipped.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill under the view keeps transparent areas readable in the image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // Files go to target/screens, relative to the working directory, as screen-1.png,
        // screen-2.png and so on.
        File file = new File("target/screens", "screen-" + (++screens) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
