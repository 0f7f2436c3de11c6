/*
 * Process-wide setup: MultiDex is installed when the base context is attached, then onCreate
 * starts Mobile Ads and Firebase and creates the single AppOpenManager. The static helpers forward
 * to that manager, so they work only after onCreate has run.
 */
package com.calmelor.android.All_Services;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calmelor.android.Code_Classes.AppOpenManager;

public class App extends Application {

    /**
     * Static, so activities reach it through runAfterAppOpenAd and resumeAppOpenAd without holding
     * this Application.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppOpenManager appOpenManager;

    public static void runAfterAppOpenAd(Runnable runnable) {
        appOpenManager.showAdWhenReady(runnable);
    }

    public static void resumeAppOpenAd() {
        appOpenManager.onStart();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseApp.initializeApp(this);

        appOpenManager = new AppOpenManager(this);
    }
}
