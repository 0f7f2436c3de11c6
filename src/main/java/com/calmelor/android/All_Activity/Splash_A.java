/*
 * Splash screen that plays a Lottie animation while, for a signed-in Firebase user, it loads the
 * config keys and the name-replacement list, runs UpdateChecker, and then opens Main_A, Login_A,
 * App_Intro_A or the no-connection screen. Two flows meet in proceedWhenReady. The animation end
 * sets animationFinished, and the loading chain (checkLoginAndFirebase, loadRemoteConfig,
 * onReadyToProceed, startUpdateCheck) sets loadingComplete and updateCheckState. Whichever flow
 * ends last triggers navigation, because proceedWhenReady returns early until loading is complete
 * and onCheckComplete only calls it once the animation has ended. A user who is not signed in
 * skips the config and replacement loading and goes straight to the update check.
 */
package com.calmelor.android.All_Activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.calmelor.android.All_Services.App;
import com.calmelor.android.All_Services.UpdateChecker;
import com.calmelor.android.Code_Classes.ApiClient;
import com.calmelor.android.Code_Classes.AppConfig;
import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.Code_Classes.AppUtils;
import com.calmelor.android.Code_Classes.RequestParam;
import com.calmelor.android.R;

import app.dialog.DialogBuilder;
import app.dialog.action.DialogAction;
import app.dialog.model.ButtonType;
import app.matches.adapter.NameReplacement;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash_A extends AppCompatActivity {

    /**
     * Application context, used for toasts and network checks; the activity field is used where a
     * dialog or a new activity needs the activity itself.
     */
    private Context context;
    /**
     * Resources from AppUtil.localize, so every user-facing string here is read through that
     * localized context rather than through getResources().
     */
    private Resources resources;
    private Splash_A activity;
    /**
     * animationFinished is set by the animation end and loadingComplete by onReadyToProceed;
     * navigation needs both to be true.
     */
    private boolean animationFinished = false;
    private boolean loadingComplete = false;
    // -2 checking, -1 check failed, 0 up to date, -3 no connection
    private int updateCheckState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window changes come before setContentView, since the platform rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        context = getApplicationContext();
        resources = AppUtil.localize(context).getResources();
        activity = this;

        // All loading and the animation listener depend on this check passing; if it fails,
        // nothing is started here and onResume runs the check again with true.
        if (AppUtils.checkRequirements(this, false)) {
            checkLoginAndFirebase();

            LottieAnimationView animationView = findViewById(R.id.splash_animation);

            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Before startUpdateCheck runs, updateCheckState still holds its default 0. An
                    // early animation end therefore reaches proceedWhenReady, which returns
                    // because loadingComplete is false, and the later onCheckComplete does the
                    // navigation.
                    animationFinished = true;

                    // While the check runs, a spinner is shown, unless UpdateChecker has already
                    // put up its update dialog, which hides the progress itself.
                    if (updateCheckState == -2) {
                        // Still checking for updates
                        if (AppConfig.updateShown)
                            return;

                        AppUtils.showProgress(activity, false, false, true);
                    } else {
                        proceedWhenReady();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }


    /**
     * A signed-in user starts two separate single reads: config, which supplies the keys and then
     * calls loadRemoteConfig, and users/<username>, which supplies the promotion flag and the
     * starting credit. Only the config read continues the startup chain.
     */
    private void checkLoginAndFirebase() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();

        if (user != null) {
            FirebaseDatabase.getInstance().getReference().child("config").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Toasty.error(context, resources.getString(R.string.error_occurred_try_again), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Object tempIvKey = dataSnapshot.child("ivKey").getValue();
                    Object tempSecurityKey = dataSnapshot.child("securityKey").getValue();

                    // Both keys are required; if either is missing, the chain stops at this toast
                    // and loadRemoteConfig is not called.
                    if (tempIvKey == null || tempSecurityKey == null) {
                        Toasty.error(context, resources.getString(R.string.error_occurred_try_again),
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    // proceedWhenReady later repeats a failed update check only when securityKey
                    // has been set here.
                    AppConfig.ivKey = tempIvKey.toString();
                    AppConfig.securityKey = tempSecurityKey.toString();

                    loadRemoteConfig();
                }
            });

            String tempEmail = user.getEmail();
            // The username is the part of the email before the first @, so an email whose local
            // part is abc reads users/abc; a null or blank email gives an empty name.
            AppConfig.username = ((tempEmail != null) && (tempEmail.trim().length() > 0)) ? tempEmail.split("@")[0] : "";

            if (AppUtils.hasValidEmail()) {
                DatabaseReference myRef = FirebaseDatabase.getInstance().getReference().child("users").child(AppConfig.username);
                myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        Object rewardedPromotionValue = dataSnapshot.child("rewarded_promotion").getValue();
                        // Any stored value is turned into text and parsed by Boolean.valueOf, so
                        // only a case-insensitive "true" yields TRUE, and a missing node gives
                        // FALSE.
                        AppConfig.rewardedPromotion = rewardedPromotionValue != null
                                ? Boolean.valueOf(rewardedPromotionValue.toString())
                                : Boolean.FALSE;

                        Object creditValue = dataSnapshot.child("credit").getValue();
                        // A user without a credit node is given a starting credit of 50; an
                        // existing value, even 0, is left alone.
                        if (creditValue == null)
                            myRef.child("credit").setValue(50);
                    }
                });
            }
        } else {
            // Without a signed-in user, the keys, the user record and the replacement list are not
            // loaded.
            onReadyToProceed();
        }
    }

    private void onReadyToProceed() {
        // This must be set before the check starts, because onCheckComplete can call
        // proceedWhenReady, which returns early while loadingComplete is false.
        loadingComplete = true;
        startUpdateCheck();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // App.resumeAppOpenAd depends on App.onCreate having created the AppOpenManager.
        if (AppUtils.checkRequirements(this, false))
            App.resumeAppOpenAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.checkRequirements(this, true);
    }

    /**
     * Every failure path waits and then re-enters this method, so each retry checks the network
     * again; with no network, it opens the no-connection screen with Main_A as the next activity.
     */
    private void loadRemoteConfig() {
        if (!AppUtils.isNetworkAvailable(context)) {
            Not_Connection_A.setNextActivity(Main_A.class);
            startActivity(new Intent(this, Not_Connection_A.class));
            overridePendingTransition(0, 0);
            finish();
            return;
        }

        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("getLanguage", "1"));
        // The list is replaced before each request, so a retry after a parse error starts empty
        // instead of keeping entries added before the exception.
        AppConfig.nameReplacements = new ArrayList<>();

        ApiClient.post(context, AppConfig.baseUrl, params, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only code "200" goes on; optString gives "" for a missing code, so such a
                    // reply takes neither this branch nor a retry.
                    if (response.optString("code").equals("200")) {
                        JSONArray replacementsArray = response.getJSONArray("msg");

                        for (int i = 0; i < replacementsArray.length(); i++) {
                            JSONObject replacementObject = replacementsArray.getJSONObject(i);
                            String searchValue = replacementObject.getString("resp_search");
                            String replaceValue = replacementObject.getString("resp_replace");
                            // getString and getInt throw on a missing field; the exception lands
                            // in the catch and schedules a retry after 3000 ms.
                            int priority = replacementObject.getInt("priority");

                            AppConfig.nameReplacements.add(new NameReplacement(searchValue, replaceValue, priority));
                        }

                        // Sorted ascending by getPriority(), so values 3, 1, 2 end up in the order 1, 2, 3.
                        Collections.sort(AppConfig.nameReplacements, (first, second) -> first.getPriority() - second.getPriority());
                        onReadyToProceed();
                    }
                } catch (Exception e) {
                    AppUtils.runDelayed(() -> retryOnParseError(), 3000);
                }
            }

            @Override
            public void onEmpty() {
                // An empty reply waits AppConfig.retryDelay, while errors and parse failures wait
                // a fixed 3000 ms.
                AppUtils.runDelayed(() -> retryOnEmpty(), AppConfig.retryDelay);
            }

            @Override
            public void onError() {
                AppUtils.runDelayed(() -> retryOnError(), 3000);
            }

            private void retryOnError() {
                loadRemoteConfig();
            }

            private void retryOnEmpty() {
                loadRemoteConfig();
            }

            private void retryOnParseError() {
                loadRemoteConfig();
            }
        });
    }

    private void startUpdateCheck() {
        // The state is marked as checking before the task starts. The listener later moves it to
        // 0, -1 or -3, and a newer store version leaves it at -2 because UpdateChecker skips
        // onNoUpdate then.
        updateCheckState = -2;

        new UpdateChecker(activity, new UpdateChecker.UpdateListener() {
            @Override
            public void onNoUpdate() {
                updateCheckState = 0;
            }

            @Override
            public void onCheckFailed() {
                updateCheckState = -1;
            }

            @Override
            public void onCheckComplete() {
                // If the animation is still playing, its end callback calls proceedWhenReady
                // instead.
                if (animationFinished)
                    proceedWhenReady();
            }

            @Override
            public void onNoConnection() {
                updateCheckState = -3;
            }
        }).execute();
    }

    private void proceedWhenReady() {
        // alreadyProcessed lives in AppConfig, not on this activity, so once it is set it blocks a
        // second navigation from any splash instance as well as repeated calls on this one.
        if (AppConfig.alreadyProcessed || !loadingComplete)
            return;

        if (updateCheckState == 0) {
            if (AppUtils.isNetworkAvailable(context)) {
                FirebaseAuth auth = FirebaseAuth.getInstance();
                FirebaseUser user = auth.getCurrentUser();

                // This is set before the user branch, so the promotion-dialog path also counts as
                // processed.
                AppConfig.alreadyProcessed = true;

                if (user != null) {
                    // A user with no email gets an empty name, which hasValidEmail refuses below.
                    AppConfig.username = user.getEmail() != null ? user.getEmail().split("@")[0] : "";
                    Intent intent = new Intent();

                    // The spinner covers the 3000 ms wait before the chosen activity is started.
                    AppUtils.showProgress(activity, false, false, true);

                    if (!AppUtils.hasValidEmail()) {
                        Toasty.error(context, resources.getString(R.string.email_error), Toast.LENGTH_LONG).show();
                        intent.setClass(activity, Login_A.class);
                        // Signing out sends the next launch down the no-user path.
                        FirebaseAuth.getInstance().signOut();
                    } else {
                        intent.setClass(activity, Main_A.class);
                    }

                    AppUtils.runDelayed(() -> startActivityAndFinish(intent), 3000);
                } else {
                    showPromotionDialog();
                }
            } else {
                showNoConnectionScreen();
            }
        } else if (updateCheckState == -1) {
            // This is posted to the main looper so that the loader is shown on the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> showLoader());

            // A new check resets updateCheckState to -2; without securityKey, as on the no-user
            // path, the loader stays up and no new check starts.
            if (AppConfig.securityKey != null)
                startUpdateCheck();
        } else if (updateCheckState != -2) {
            showNoConnectionScreen();
        }
    }

    private void showPromotionDialog() {
        // The positive action opens App_Intro_A and the callback given to show opens Login_A; both
        // finish the splash.
        DialogBuilder dialogBuilder = new DialogBuilder(resources.getString(R.string.promotion_title), resources.getString(R.string.promotion_message));
        dialogBuilder.addAction(new DialogAction(resources.getString(R.string.promotion_yes), ButtonType.POSITIVE, dialog -> goToIntro(dialog)));

        dialogBuilder.setCancelButtonText(resources.getString(R.string.promotion_no));
        dialogBuilder.show(this, false, dialog -> goToLogin(dialog));
    }

    private void goToLogin(DialogAction dialog) {
        startActivity(new Intent(activity, Login_A.class));
        finish();
    }

    private void goToIntro(DialogAction dialog) {
        startActivity(new Intent(activity, App_Intro_A.class));
        finish();
    }

    private void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    private void showLoader() {
        AppUtils.showProgress(activity, false, false, true);
    }

    private void showNoConnectionScreen() {
        // This names Splash_A as the next activity, whereas the network check in loadRemoteConfig
        // names Main_A.
        Not_Connection_A.setNextActivity(Splash_A.class);
        startActivity(new Intent(activity, Not_Connection_A.class));
        overridePendingTransition(0, 0);
        finish();
    }
}
