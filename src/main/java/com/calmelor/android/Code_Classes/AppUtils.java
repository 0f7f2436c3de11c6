/*
 * Static helpers for the app: delayed posts to the main thread, network and Play Store checks, one
 * shared loading dialog and one shared hint popup, Firebase listener removal, and reads of
 * AppConfig's user name and language.
 */
package com.calmelor.android.Code_Classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calmelor.android.All_Activity.Sorry_A;
import com.calmelor.android.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class AppUtils {

    /**
     * The handler is bound to the main looper, so runnables given to runDelayed run on the main
     * thread whatever thread posts them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Dialog progressDialog;
    private static PopupWindow hint;

    public static void runDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPlayStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the Play Store is installed. Otherwise, when act is set, Sorry_A takes the
     * activity's place.
     */
    public static boolean checkRequirements(Activity activity, boolean act) {
        if (isPlayStoreInstalled(activity)) return true;
        if (act) {
            Intent intent = new Intent(activity, Sorry_A.class);
            // The extra carries the string resource id as an int, not the text.
            intent.putExtra("alertText", R.string.required_play_store);
            intent.putExtra("isRequiredPlayStore", true);
            activity.startActivity(intent);
            // Finishing keeps the checked activity from staying on the back stack behind Sorry_A.
            activity.finish();
        }
        return false;
    }

    /** Shows the one loading dialog, replacing one already up. */
    public static void showProgress(Activity activity, boolean cancelable, boolean canceledOnTouchOutside, boolean dim) {
        // Dismissing any earlier dialog first keeps the single static reference pointing at the
        // only dialog on screen.
        hideProgress();
        // A finishing activity gets no dialog, and progressDialog stays null, so a later
        // hideProgress does nothing.
        if (activity.isFinishing()) return;
        progressDialog = new Dialog(activity);
        progressDialog.setContentView(new ProgressBar(activity));
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // A fully transparent background leaves only the spinner visible. With dim false, the
        // screen behind is not darkened.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!dim) progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
    }

    /** No full-screen (app-open) ad is showing. */
    public static boolean isReady() {
        return !AppOpenManager.isShowingAd;
    }

    /** A popup under the anchor; title may be null. One hint shows at a time. */
    public static void showHint(Context context, String title, String text, View anchor) {
        if (hint != null) hint.dismiss();
        TextView view = new TextView(context);
        // With a title the popup reads the title, a line break, then the text; with a null title
        // only the text shows. The padding is in pixels.
        view.setText(title == null ? text : title + "\n" + text);
        view.setPadding(24, 16, 24, 16);
        view.setTextColor(ContextCompat.getColor(context, R.color.hint_text));
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.hint_background));
        hint = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        hint.showAsDropDown(anchor);
    }

    public static void removeListener(DatabaseReference reference, ValueEventListener listener) {
        if (reference != null && listener != null) reference.removeEventListener(listener);
    }

    /** The user name is set and can be a database key. */
    public static boolean hasValidEmail() {
        String name = AppConfig.username;
        // The pattern rejects any name holding '.', '#', '$', '[' or ']', the characters a
        // Firebase Realtime Database key may not contain. For example "user" passes and
        // "user.name" fails.
        return name != null && !name.isEmpty() && !name.matches(".*[.#$\\[\\]].*");
    }

    public static String getLanguage() {
        // This is null until AppUtil.localize has run once.
        return AppConfig.language;
    }
}
