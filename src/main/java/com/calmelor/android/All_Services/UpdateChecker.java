/*
 * Scrapes the store listing in doInBackground and compares the result on the main thread in
 * onPostExecute, reporting through UpdateListener. With no network it reports onNoConnection, and
 * any exception while fetching or selecting reports onCheckFailed; both calls come from the
 * background thread. onPostExecute then either shows the update dialog or reports onNoUpdate, and
 * calls onCheckComplete while a listener is still set. An AsyncTask runs once per instance, and
 * Splash_A creates a new one for every check.
 */
package com.calmelor.android.All_Services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Vibrator;

import androidx.appcompat.app.AppCompatActivity;

import com.calmelor.android.Code_Classes.AppConfig;
import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.Code_Classes.AppUtils;
import com.calmelor.android.R;

import app.dialog.DialogBuilder;
import app.dialog.action.DialogAction;
import app.dialog.model.ButtonType;

import org.jsoup.Jsoup;

import java.io.IOException;

/**
 * Reads the latest version from the store page (AppConfig.storeUrl) and shows an update dialog
 * when it differs from the literal "2.0.6".
 */
public class UpdateChecker extends AsyncTask<Void, String, String> {

    @SuppressLint("StaticFieldLeak")
    private final AppCompatActivity activity;
    private UpdateListener listener;
    private String latestVersion;
    private Vibrator vibrator;

    private Boolean showUpdate = true;

    public interface UpdateListener {
        void onCheckFailed();

        void onCheckComplete();

        void onNoUpdate();

        void onNoConnection();
    }

    public UpdateChecker(AppCompatActivity activity, UpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Reset at the start of each check, so Splash_A's animation callback only sees a dialog
        // shown by this run.
        AppConfig.updateShown = false;

        if (!AppUtils.isNetworkAvailable(activity)) {
            listener.onNoConnection();
            notifyComplete();
            // The listener is dropped after notifying, so the later onPostExecute, with
            // latestVersion still null, reports nothing more.
            listener = null;
            return null;
        }

        try {
            latestVersion = Jsoup.connect(AppConfig.storeUrl + activity.getPackageName() + "&hl=en")
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                    .select(".IQ1z0d .htlgb").get(7)
                    .ownText();

            return latestVersion;
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null)
                listener.onCheckFailed();
            return null;
        } catch (Exception e) {
            if (listener != null)
                listener.onCheckFailed();
            return null;
        }
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onPostExecute(String version) {
        super.onPostExecute(version);

        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // Worked cases: a scraped "2.0.7" shows the dialog and skips onNoUpdate, so Splash_A keeps
        // state -2 and waits at the dialog; "2.0.6" or "-1" reports onNoUpdate; a failed fetch
        // leaves latestVersion null and reports neither.
        if (latestVersion != null && !latestVersion.equals("-1") && !"2.0.6".equals(latestVersion) && showUpdate) {
            showUpdateDialog();
        } else if (latestVersion != null && listener != null) {
            listener.onNoUpdate();
        }

        notifyComplete();
    }

    private void showUpdateDialog() {
        Context context = AppUtil.localize(activity);
        Resources resources = context.getResources();

        DialogBuilder dialogBuilder = new DialogBuilder(resources.getString(R.string.app_name), resources.getString(R.string.play_store_update_description));
        dialogBuilder.addAction(new DialogAction(resources.getString(R.string.update), ButtonType.POSITIVE, dialog -> openPlayStore(dialog)));

        // No cancel action is added and the cancel callback is empty; the only action is the
        // update button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.show(activity, false, dialog -> {
        });

        // The device vibrates for 1000 ms to draw attention to the dialog.
        vibrator.vibrate(1000);

        showUpdate = false;
        AppConfig.updateShown = true;
        // Hides the spinner that Splash_A shows while the check is still running.
        AppUtils.hideProgress();
    }

    private void openPlayStore(DialogAction dialog) {
        AppUtils.showProgress(activity, false, false, false);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        // The current activity is finished once the store page has been opened.
        activity.finish();
    }

    private void notifyComplete() {
        if (listener != null) listener.onCheckComplete();
    }
}
