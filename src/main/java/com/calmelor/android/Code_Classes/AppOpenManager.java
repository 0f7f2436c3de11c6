/*
 * Keeps at most one loaded app-open ad and shows it over the last started or resumed activity. The
 * constructor registers for lifecycle events, which keep currentActivity up to date, and starts
 * the first load. showAdWhenReady either shows the held ad and runs its runnable after dismissal
 * or failure, or runs the runnable at once. Each finished show drops the ad and loads the next
 * one.
 */
package com.calmelor.android.Code_Classes;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calmelor.android.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads an app-open ad and shows it over the current activity when asked.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Static so that AppUtils.isReady can read it. It is set when the ad is on screen and cleared
     * in afterAd.
     */
    static boolean isShowingAd;
    private final Application application;
    private AppOpenAd appOpenAd;
    private boolean loading;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    private void fetchAd() {
        // Skipping while a load is running or an ad is held keeps it to one load in flight and one
        // ad at a time.
        if (loading || appOpenAd != null) return;
        loading = true;
        AppOpenAd.load(application, application.getString(R.string.admob_app_open_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load only clears the flag. The next fetchAd call, on a later
                        // show attempt, tries again.
                        loading = false;
                    }
                });
    }

    /** Shows a loaded ad and runs the runnable after it, or at once when none can show. */
    public void showAdWhenReady(Runnable runnable) {
        // In each of the three cases the caller is not held up: a load starts if needed and the
        // runnable runs now.
        if (isShowingAd || appOpenAd == null || currentActivity == null) {
            fetchAd();
            runnable.run();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                afterAd(runnable);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                afterAd(runnable);
            }
        });
        appOpenAd.show(currentActivity);
    }

    private void afterAd(Runnable runnable) {
        // The shown ad is discarded, so the next show needs a fresh load.
        appOpenAd = null;
        isShowingAd = false;
        fetchAd();
        runnable.run();
    }

    public void onStart() {
        showAdWhenReady(() -> { });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the same activity clears the reference, so a late destroy of an older activity
        // leaves the newer one in place.
        if (currentActivity == activity) currentActivity = null;
    }
}
