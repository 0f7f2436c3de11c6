/*
 * Hosts the app's main screen: a ViewPager whose pages stay in step with a bottom bar, plus a
 * credit balance, banner and rewarded ads, and an update prompt. When AppUtils.checkRequirements
 * passes in onCreate, the activity keeps a live Firebase listener on users/<username>/credit and
 * shows it in the header. It also starts a 30-second timer that compares the server's coupon and
 * match lists with AppConfig and asks the user whether to refresh. Rewarded ads are driven by
 * static flags (rewardRequested, rewardPending, rewardLoading, isStarted), and each reward is
 * written back through addCredits. Static copies of the activity, context, resources and views let
 * static methods such as showRewardedAd, addCredits and verifyPurchase be called from elsewhere,
 * so onCreate must have run before any of them. On each start, a purchase that was saved in
 * preferences but not yet confirmed is sent to verifyPurchase again.
 */
package com.calmelor.android.All_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.calmelor.android.All_Services.App;
import com.calmelor.android.All_Views.BottomBar.ReadableBottomBar;
import com.calmelor.android.Code_Classes.ApiClient;
import com.calmelor.android.Code_Classes.AppConfig;
import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.Code_Classes.AppUtils;
import com.calmelor.android.Code_Classes.PromotionHelper;
import com.calmelor.android.Code_Classes.PurchasedCoupon;
import com.calmelor.android.Code_Classes.RequestParam;
import com.calmelor.android.R;

import app.matches.adapter.MainPagerAdapter;
import app.ui.MatchFragment;
import app.ui.MatchFragment2;
import app.dialog.DialogBuilder;
import app.dialog.action.DialogAction;
import app.dialog.model.ButtonType;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_A extends AppCompatActivity
{
    /**
     * These static view, activity and context references are filled in onCreate and read by the
     * static reward and credit methods, which therefore depend on an instance having been created.
     */
    @SuppressLint("StaticFieldLeak")
    private static ProgressBar creditProgress;
    public static ViewPager viewPager;
    @SuppressLint("StaticFieldLeak") public static ReadableBottomBar bottomBar;

    @SuppressLint({"StaticFieldLeak"})
    private static TextView creditText;
    @SuppressLint({"StaticFieldLeak"})
    private static Activity activity;

    private static Resources resources;
    @SuppressLint({"StaticFieldLeak"})
    private static Context appContext;
    /**
     * A loaded rewarded ad is shown only while this is true; ad load failure, ad close and
     * onDestroy all clear it.
     */
    public static boolean rewardRequested;
    /**
     * Holds the time of the previous back press, so a second press within 2000 ms closes the app.
     */
    private long lastBackPressTime;
    private static RewardedAd rewardedAd;
    /**
     * creditUpdateListener is the short-lived listener that addCredits uses for a single
     * read-and-write, while userCreditListener below stays attached to keep the displayed balance
     * current.
     */
    private static ValueEventListener creditUpdateListener;
    private ValueEventListener userCreditListener;
    /**
     * Returns an anchored adaptive banner size for the current orientation, using the screen width
     * in density-independent units.
     */
    private AdSize getAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels are converted to dp by dividing by density and truncating, e.g. 1080 px at
        // density 2.75 gives 392.7, so the width is 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        appContext = getApplicationContext();
        activity = this;
        // Every UI string in this class comes from these localized resources rather than the
        // activity's default ones.
        resources = AppUtil.localize(appContext).getResources();

        TextView buyCredits = findViewById(R.id.buy_credits);
        buyCredits.setText(resources.getString(R.string.buy_credits));

        viewPager = findViewById(R.id.viewPager);
        // Up to five pages on each side of the current one are kept alive, so switching tabs does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(5);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        bottomBar = findViewById(R.id.bottomBar);
        // Swiping the pager moves the bottom bar selection here, and the item-select listener set
        // below does the reverse.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                bottomBar.selectItem(i);
            }
        });

        // The credit header, timer, vibrator, usersRef and banner are set up only inside this
        // branch, so code that uses them relies on it having run.
        if(AppUtils.checkRequirements(this,false))
        {
            // Passing false switches pages without the smooth-scroll animation.
            bottomBar.setOnItemSelectListener(i -> viewPager.setCurrentItem(i,false));

            loadRewardedAd();

            creditText = findViewById(R.id.user_credit);
            // usersRef is shared by loadUserCredit, addCredits, onDestroy and the promotion
            // reward, and all of them address the child named by AppConfig.username.
            usersRef = FirebaseDatabase.getInstance().getReference().child("users");
            creditProgress = findViewById(R.id.credit_progress);
            loadUserCredit();

            // java.util.Timer runs the task on its own background thread, first after 30000 ms and
            // then every 30000 ms. A tick is skipped while isUpdateChecking shows that an earlier
            // check or refresh is still open.
            dataCheckTimer = new Timer();
            dataCheckTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isUpdateChecking)
                        checkForNewData();
                }
            }, 30000, 30000);

            // The vibrator is only used to buzz when an update dialog opens.
            vibrator =(Vibrator)appContext.getSystemService(Context.VIBRATOR_SERVICE);

            RelativeLayout bannerContainer = findViewById(R.id.adViewLayout);
            AdView mAdView = new AdView(appContext);
            mAdView.setAdUnitId(resources.getString(R.string.admob_banner_id));
            FrameLayout adContainer = findViewById(R.id.adView);
            // Loading is queued with post, so the banner is sized and loaded after the current
            // layout work instead of during onCreate.
            adContainer.post(() -> loadBannerAd(adContainer, mAdView,bannerContainer));
        }
    }

    private void loadBannerAd(FrameLayout adContainer, AdView mAdView,RelativeLayout bannerContainer)
    {
        // Clearing the container first keeps exactly one AdView inside it.
        adContainer.removeAllViews();
        adContainer.addView(mAdView);

        // The size is set before loadAd, because an AdView needs its size before it can load.
        mAdView.setAdSize(getAdSize());

        AdRequest adRequest =new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The listener shows or hides the whole banner area, so no empty space is left when no ad
        // fills it.
        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private static DatabaseReference usersRef;
    /**
     * Without a username, the user is sent back to Splash_A and this activity finishes before
     * usersRef.child is called with a null key.
     */
    private void loadUserCredit() {
        if(AppConfig.username == null){
            startActivity(new Intent(this, Splash_A.class));
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        // Any earlier balance listener is detached before a new one is made, so repeated calls do
        // not stack several live listeners.
        AppUtils.removeListener(usersRef.child(AppConfig.username), userCreditListener);
        userCreditListener = new ValueEventListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The balance defaults to 0 when the user node or its credit child is missing. The
                // stored value is parsed from its text, so a stored 25 shows as "25 ", while
                // non-numeric text throws NumberFormatException.
                int currentCredit = 0;
                if(dataSnapshot.exists() && dataSnapshot.child("credit").exists()){
                    Object value = dataSnapshot.child("credit").getValue();
                    currentCredit = value != null ? Integer.parseInt(value.toString()) : 0;
                }
                // The balance is mirrored into AppConfig.userCredit, so other code can read the
                // latest value without its own listener.
                AppConfig.userCredit = currentCredit;
                creditText.setText(currentCredit + " ");
                creditProgress.setVisibility(View.GONE);
                creditText.setVisibility(View.VISIBLE);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {}
        };
        // Attaching the listener is deferred through AppUtils.runDelayed with a delay of 150
        // instead of happening right away.
        AppUtils.runDelayed(this::attachCreditListener, 150);
    }
    private void attachCreditListener() {
        // addValueEventListener delivers the current value once and then again after every change,
        // so the header follows writes made by addCredits.
        usersRef.child(AppConfig.username).addValueEventListener(userCreditListener);
    }

    /**
     * The View parameter lets this be bound as a layout onClick handler; it only selects
     * bottom-bar index 2.
     */
    public void redirectCreditPage(View v){
        bottomBar.selectItem(2);
    }

    /**
     * Set while a server check is in flight. onUpdateConfirmed also sets it, and nothing in this
     * class clears it after that, so the timer stops checking once the user accepts an update.
     */
    public static boolean isUpdateChecking;
    /**
     * isStarted is true from onStart until onDestroy, and rewardLoading keeps two rewarded-ad
     * loads from running at once.
     */
    private static boolean isStarted, rewardLoading;
    /**
     * Runs on the timer thread. It checks nothing until both local lists (purchased coupons and
     * match states) have entries, then fetches AppConfig.newDataUrl and compares.
     */
    private void checkForNewData()
    {
        if(AppConfig.purchasedCoupons == null || AppConfig.purchasedCoupons.size() <= 0)
            return;

        if(AppConfig.matchStates == null || AppConfig.matchStates.size() <= 0)
            return;

        // Set before the request, and every callback path below clears it, so a failed or empty
        // response does not block later ticks.
        isUpdateChecking = true;
        ApiClient.get(appContext, AppConfig.newDataUrl, new ApiClient.ResponseCallback(){
            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    // data1 holds coupon objects with an id, and data2 holds matches with id and
                    // isPlayable. A missing key throws JSONException, which is caught below.
                    JSONArray coupons = response.getJSONArray("data1");
                    JSONArray matches = response.getJSONArray("data2");

                    boolean isExist;
                    ArrayList<String> newCoupons = new ArrayList<>(),newMatches = new ArrayList<>();

                    // Ids are compared only when the counts match, and the loop stops at the first
                    // server id that is not held locally. For example, local [a,b] against server
                    // [a,c] gives newCoupons [c].
                    if(coupons.length() == AppConfig.purchasedCoupons.size())
                    {
                        for (int i = 0; i < coupons.length(); i++)
                        {
                            JSONObject jo = coupons.getJSONObject(i);
                            String id = jo.getString("id");

                            isExist = false;
                            for(int k = 0; k < AppConfig.purchasedCoupons.size(); k++) {
                                if (AppConfig.purchasedCoupons.get(k).getId().equals(id)){
                                    isExist = true;
                                    break;
                                }
                            }

                            if(!isExist)
                            {
                                newCoupons.add(id);
                                break;
                            }
                        }
                    }
                    else {
                        // A count mismatch is treated as new data.
                        newCoupons.add("1");
                    }

                    // isReady stays true only if every server match has a local entry with the
                    // same id and the same playable flag.
                    boolean isReady = true;
                    if(matches.length() == AppConfig.matchStates.size())
                    {
                        for(int i = 0; i < matches.length(); i++)
                        {
                            JSONObject jo = matches.getJSONObject(i);
                            String id = jo.getString("id"),isPlayable = jo.getString("isPlayable");

                            isExist = false;
                            for(int k = 0; k < AppConfig.matchStates.size(); k++)
                            {
                                PurchasedCoupon match = AppConfig.matchStates.get(k);
                                // Boolean.parseBoolean treats any text other than a
                                // case-insensitive "true" as false.
                                if (match.getId().equals(id) && match.isPlayable() == Boolean.parseBoolean(isPlayable))
                                {
                                    isExist = true;
                                    break;
                                }
                            }

                            if(!isExist)
                            {
                                isReady = false;
                                newMatches.add(id);
                                break;
                            }
                        }

                    }
                    else {
                        isReady = false;
                        // On a count mismatch, a marker entry is added only to make the list
                        // non-empty.
                        newMatches.add("1");
                    }

                    // newMatches is non-empty exactly when isReady is false. So type 0 means both
                    // lists changed, type 1 means only coupons changed, and type 2 means only
                    // matches changed. For example, new coupons with unchanged matches gives type
                    // 1.
                    if (newCoupons.size() > 0 && newMatches.size() > 0)
                    {
                        updateType = 0;
                        promptUpdate(resources.getString(R.string.new_data_message_1));
                    }
                    else if (newCoupons.size() > 0 && isReady) {
                        updateType = 1;
                        promptUpdate(resources.getString(R.string.new_data_message_2));
                    }
                    else if (!isReady && newMatches.size() > 0) {
                        updateType = 2;
                        promptUpdate(resources.getString(R.string.new_data_message_3));
                    }

                    // The flag is cleared before the user answers, because promptUpdate only
                    // schedules the dialog.
                    isUpdateChecking = false;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    isUpdateChecking = false;
                }
            }

            @Override
            public void onEmpty() {
                // Clearing the flag on empty and error responses lets the next timer tick try
                // again.
                isUpdateChecking = false;
            }
            @Override
            public void onError() {
                isUpdateChecking = false;
            }
        });

    }

    /**
     * Both flags are cleared and the next ad starts loading right away, so one is usually
     * preloaded before the next request.
     */
    private static void resetRewardState() {
        rewardPending = false;
        rewardRequested = false;
        loadRewardedAd();
    }

    /**
     * With no ad held, this starts a load whose onAdLoaded tries to show it. With an ad held, the
     * ad is shown only if ready and requested; otherwise the loading guard is cleared.
     */
    public static void showRewardedAd()
    {
        if (rewardedAd == null)
        {
            loadRewardedAd();
            return;
        }

        if (isRewardReady() && rewardRequested) {
            showLoadedRewardAd();
        } else {
            rewardLoading = false;
        }
    }

    private static boolean isRewardReady()
    {
        // The ad is ready only when no earlier reward is still on screen, the activity has
        // started, and AppUtils.isReady() passes.
        return !rewardPending && isStarted && AppUtils.isReady();
    }

    private static void loadRewardedAd() {
        // rewardLoading keeps overlapping load requests out; the load callbacks clear it on both
        // success and failure.
        if (rewardLoading)
            return;

        rewardLoading = true;
        String adUnitId = resources.getString(R.string.admob_reward_id);
        RewardedAd.load(appContext, adUnitId,new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                rewardedAd = null;

                // The error toast appears only when the user actually asked for a reward, not for
                // background preloads.
                if (rewardRequested)
                    Toasty.error(appContext, resources.getString(R.string.reward_video_not_loading), Toast.LENGTH_LONG).show();

                rewardPending = false;
                rewardLoading = false;
                rewardRequested = false;
                // After a failure all flags are cleared and loading is retried after 3000. Because
                // rewardRequested is now false, the retried ad is kept but not shown until the
                // user asks again.
                AppUtils.runDelayed(Main_A::loadRewardedAd, 3000);
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                super.onAdLoaded(ad);
                rewardedAd = ad;
                rewardLoading = false;
                // Each freshly loaded ad goes straight to showLoadedRewardAd, which shows it only
                // if it is ready and was requested; otherwise it just attaches the callback.
                showLoadedRewardAd();
            }
        });
    }

    /**
     * True from the moment a requested ad goes full-screen until it is closed; while it is true,
     * isRewardReady blocks another show.
     */
    private static boolean rewardPending;
    private static void showLoadedRewardAd()
    {
        if (isRewardReady() && rewardRequested){
            // The reward callback hands the amount granted by the ad unit to addCredits.
            rewardedAd.show(activity, rewardItem -> {
                addCredits(rewardItem.getAmount());
                Toasty.success(appContext, resources.getString(R.string.success), Toast.LENGTH_LONG).show();
            });
        }
        // The full-screen callback is attached whether or not show was called above.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                onRewardAdClosed();
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                onRewardAdClosed();
            }
            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // The held ad is dropped once shown, because a rewarded ad can be shown only once
                // and the next one must be loaded.
                rewardedAd = null;
                if (rewardRequested){
                    rewardPending = true;
                    Toasty.info(appContext, resources.getString(R.string.reward_video_information), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Both dismissal and failure to show come here, which resets the flags and preloads the next
     * ad.
     */
    static void onRewardAdClosed(){
        resetRewardState();
    }

    @SuppressLint("SetTextI18n")
    public static void addCredits(int credits) {
        // Any listener still attached from an earlier call is replaced rather than added
        // alongside.
        AppUtils.removeListener(usersRef.child(AppConfig.username), creditUpdateListener);
        creditProgress.setVisibility(View.VISIBLE);
        creditText.setVisibility(View.GONE);
        creditUpdateListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int mergedCredits = credits;
                if(dataSnapshot.exists() && dataSnapshot.child("credit").exists()){
                    Object value = dataSnapshot.child("credit").getValue();
                    mergedCredits = value != null ? Integer.parseInt(value.toString()) + credits : 0;
                }
                usersRef.child(AppConfig.username).child("credit").setValue(mergedCredits);
                // Detaching right after the write makes this listener act as a single read.
                usersRef.child(AppConfig.username).removeEventListener(creditUpdateListener);
                creditProgress.setVisibility(View.GONE);
                creditText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        };
        usersRef.child(AppConfig.username).addValueEventListener(creditUpdateListener);
    }

    /**
     * Sends the purchase data, signature and username to AppConfig.verifyPurchaseUrl, and adds the
     * returned credit when the response code is "200". Retries pass false, so the progress dialog
     * is not shown again. With no network, the caller is finished and the offline screen is opened
     * with Main_A as the activity to return to.
     */
    public static void verifyPurchase(Activity context, String data, String signature, boolean creditVisibility) {
        if (AppUtils.isNetworkAvailable(appContext)) {
            if(creditVisibility)
                AppUtils.showProgress(context, false, false, false);

            ArrayList<RequestParam> parameters = new ArrayList<>();
            parameters.add(new RequestParam("data", data));
            parameters.add(new RequestParam("signature", signature));
            parameters.add(new RequestParam("username", AppConfig.username));
            ApiClient.post(appContext, AppConfig.verifyPurchaseUrl, parameters, new ApiClient.ResponseCallback(){
                @Override
                public void onResponse(JSONObject response) {
                    AppUtils.hideProgress();
                    // The saved purchase is deleted on any parsed response, including failures, so
                    // resumePendingCreditRequest will not send it again. Empty and error responses
                    // keep it for the retries and for the next start.
                    AppConfig.preferences.edit().remove(AppConfig.purchaseDataKey).remove(AppConfig.purchaseSignatureKey).apply();
                    try {
                        JSONObject obj = new JSONObject(String.valueOf(response));
                        if (obj.optString("code").equals("200")){
                            Toasty.success(appContext, resources.getString(R.string.success), Toast.LENGTH_LONG).show();
                            // A credit value that is not numeric throws into the catch below.
                            addCredits(Integer.parseInt(obj.optString("credit")));
                            return;
                        }
                        Toasty.error(appContext, resources.getString(R.string.error_occurred_try_again), Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                        Toasty.error(appContext, resources.getString(R.string.error_occurred_try_again), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onEmpty() {
                    // An empty response is retried after AppConfig.retryDelay, and a network error
                    // after 3000.
                    AppUtils.runDelayed(() -> verifyPurchase(context,data,signature,false), AppConfig.retryDelay);
                }

                @Override
                public void onError() {
                    AppUtils.runDelayed(() -> verifyPurchase(context,data,signature,false), 3000);
                }
            });
        } else {
            // Not_Connection_A reads nextActivity when the network returns, so it must be set
            // before that activity starts.
            com.calmelor.android.All_Activity.Not_Connection_A.setNextActivity(com.calmelor.android.All_Activity.Main_A.class);
            context.startActivity(new Intent(context, com.calmelor.android.All_Activity.Not_Connection_A.class));
            context.overridePendingTransition(0,0);
            context.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and records the time, and a second press inside 2000 ms
        // removes the task and ends the process. For example, presses at 10000 and 11500 exit,
        // because 12000 > 11500.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            finishAndRemoveTask();
            System.exit(0);
        } else {
            Toasty.info(getApplicationContext(), AppUtil.localize(getApplicationContext()).getResources().getString(R.string.tap_exit), Toast.LENGTH_LONG).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStarted = false;
        rewardLoading = false;
        rewardRequested = false;
        AppConfig.isMainActive = false;
        if (dataCheckTimer != null)
            dataCheckTimer.cancel();
        // The credit listeners are removed only under the same conditions in which they could have
        // been attached.
        if(AppUtils.checkRequirements(this,false) && AppConfig.username != null){
            AppUtils.removeListener(usersRef.child(AppConfig.username),creditUpdateListener);
            AppUtils.removeListener(usersRef.child(AppConfig.username),userCreditListener);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.checkRequirements(this, true);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        isStarted = true;
        // Preferences are reloaded on every start, before resumePendingCreditRequest reads the
        // saved purchase keys.
        AppConfig.preferences = appContext.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        if(AppUtils.checkRequirements(this,false)){
            // The gift dialog waits on App.runAfterAppOpenAd, a rewarded show is attempted after
            // 3000, and a pending purchase is resumed after 5000.
            App.runAfterAppOpenAd(this::scheduleGiftDialog);
            AppUtils.runDelayed(Main_A::showRewardedAd, 3000);
            AppUtils.runDelayed(this::resumePendingCreditRequest, 5000);
        }
    }

    private void resumePendingCreditRequest() {
        String data = AppConfig.preferences.getString(AppConfig.purchaseDataKey, "");
        String signature = AppConfig.preferences.getString(AppConfig.purchaseSignatureKey, "");
        // A purchase is resent only when both the saved data and the saved signature are
        // non-empty.
        if(!Objects.equals(data, "") && !Objects.equals(signature, ""))
            verifyPurchase(this,data,signature, true);
    }

    private void scheduleGiftDialog() {
        // Only an explicit false schedules the gift dialog, after 10000. Null (not yet known) and
        // true both skip it.
        if(AppConfig.rewardedPromotion != null && !AppConfig.rewardedPromotion)
            AppUtils.runDelayed(this::showGiftCreditDialog, 10000);
    }

    private void showGiftCreditDialog() {
        DialogBuilder dialog = new DialogBuilder(resources.getString(R.string.gift_credit_title), resources.getString(R.string.gift_credit_description));
        // Yes runs onGiftCreditConfirmed, and No just closes through the empty handler.
        dialog.addAction(new DialogAction(resources.getString(R.string.yes), ButtonType.POSITIVE, this::onGiftCreditConfirmed));
        dialog.setCancelButtonText(resources.getString(R.string.no));
        dialog.show(this, true, action -> {});
    }

    /**
     * updateDialog is the open update dialog, updateDialogShown marks one as pending or open, and
     * updateType picks which refresh onUpdateConfirmed will run.
     */
    private DialogBuilder updateDialog;
    private boolean updateDialogShown = false;
    private int updateType;
    private Vibrator vibrator;
    private Timer dataCheckTimer;
    /**
     * Types the user has dismissed are in AppConfig.ignoredUpdateTypes and are dropped silently.
     * For example, after dismissing type 2, later type 2 results are ignored while type 0 still
     * prompts.
     */
    private void promptUpdate(String message)
    {
        boolean isIgnored = false;
        for(int i: AppConfig.ignoredUpdateTypes){
            if(i == updateType) {
                isIgnored = true;
                break;
            }
        }
        if(isIgnored)
            return;

        updateDialogShown = true;
        // The dialog is scheduled after 100 instead of being built inside the network callback.
        AppUtils.runDelayed(() -> showUpdateDialog(message), 100);
    }

    private void showUpdateDialog(String message) {
        // When a dialog is already open, its text is updated in place, so a newer result does not
        // stack a second dialog.
        if(updateDialogShown && updateDialog != null) {
            updateDialog.updateMessage(message + "\n" + resources.getString(R.string.how_update));
            return;
        }
        updateDialog = new DialogBuilder(resources.getString(R.string.app_name), message + "\n" + resources.getString(R.string.how_update));
        updateDialog.addAction(new DialogAction(resources.getString(R.string.update), ButtonType.POSITIVE, this::onUpdateConfirmed));
        updateDialog.setCancelButtonText(resources.getString(R.string.not_update));
        updateDialog.show(this, false, this::onUpdateDismissed);
        vibrator.vibrate(500);
    }

    /**
     * Type 0 refreshes both fragments, type 1 runs MatchFragment2.refreshMatches, and type 2 runs
     * MatchFragment.refreshCoupons, each with its spinner on until the refresh callback runs. This
     * relies on those fragments' static views having been created.
     */
    private void onUpdateConfirmed(DialogAction action) {
        isUpdateChecking = true;
        updateDialogShown = false;
        updateDialog = null;
        switch (updateType) {
            case 0:
                MatchFragment2.refreshLayout.setRefreshing(true);
                MatchFragment2.refreshMatches(true, () -> MatchFragment2.refreshLayout.setRefreshing(false));
                MatchFragment.swipeRefresh.setRefreshing(true);
                MatchFragment.refreshCoupons(true, () -> MatchFragment.swipeRefresh.setRefreshing(false));
                break;
            case 1:
                MatchFragment2.refreshLayout.setRefreshing(true);
                MatchFragment2.refreshMatches(true, () -> MatchFragment2.refreshLayout.setRefreshing(false));
                break;
            case 2:
                MatchFragment.swipeRefresh.setRefreshing(true);
                MatchFragment.refreshCoupons(true, () -> MatchFragment.swipeRefresh.setRefreshing(false));
                break;
        }
    }

    private void onUpdateDismissed(DialogAction action) {
        updateDialogShown = false;
        updateDialog = null;
        // The dismissed type stays ignored for as long as AppConfig.ignoredUpdateTypes keeps it.
        AppConfig.ignoredUpdateTypes.add(updateType);
    }

    private void showPlayStoreInstallDialog() {
        DialogBuilder dialog = new DialogBuilder(resources.getString(R.string.app_name), resources.getString(R.string.required_play_store_install));
        dialog.addAction(new DialogAction(resources.getString(R.string.install), ButtonType.POSITIVE, this::openPlayStore));
        dialog.setCancelButtonText(resources.getString(R.string.not_install));
        dialog.show(this, true, action -> {});
    }

    private void openPlayStore(DialogAction action) {
        // Opens the Play Store page for this app's package with an ACTION_VIEW intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName())));
    }

    private void onGiftCreditConfirmed(DialogAction action) {
        // The promotion runs only when the Play Store is installed; otherwise an install prompt is
        // shown after 100.
        if(AppUtils.isPlayStoreInstalled(appContext))
            showRewardPromotion();
        else
            scheduleInstallPrompt();
    }

    private void scheduleInstallPrompt() {
        AppUtils.runDelayed(this::showPlayStoreInstallDialog, 100);
    }

    private void showRewardPromotion() {
        // onFailed leaves rewardedPromotion unchanged, so the gift dialog is offered again on a
        // later start.
        PromotionHelper.start(this, new PromotionHelper.PromotionCallback() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onCompleted() {
                // On completion the flag is set locally, stored under
                // users/<username>/rewarded_promotion, and 10 credits are added.
                AppConfig.rewardedPromotion = true;
                // Reward the user for the promotion.
                usersRef.child(AppConfig.username).child("rewarded_promotion").setValue(AppConfig.rewardedPromotion);
                addCredits(10);
                Toasty.success(appContext,resources.getString(R.string.that_all)+" \uD83D\uDE09",Toast.LENGTH_LONG).show();
            }
        });
    }
}
