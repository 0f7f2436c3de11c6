/*
 * Fetches coupons for the current user, keeps them in the shared AppConfig.couponItems list,
 * unlocks the ones listed as purchased, interleaves native ads and shows the result in a
 * pull-to-refresh list with an empty-state animation. onCreateView posts refreshCoupons, which
 * checks the network, shows loading and later calls fetchCoupons. The reply rebuilds the lists,
 * reloads ads through loadNativeAds and insertNativeAds, then runs markPurchased. Tapping a locked
 * coupon runs purchaseCoupon, which spends credit and unlocks it; tapping any other coupon opens a
 * detail dialog. All state is static, and several methods also read and write AppConfig and Main_A
 * fields.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.calmelor.android.R;
import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.All_Activity.Not_Connection_A;
import com.calmelor.android.Code_Classes.ApiClient;
import com.calmelor.android.Code_Classes.AppConfig;
import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.Code_Classes.AppUtils;
import com.calmelor.android.Code_Classes.PurchasedCoupon;
import com.calmelor.android.Code_Classes.RequestParam;

import app.matches.adapter.CouponDetailAdapter;
import app.matches.adapter.Match;
import app.matches.adapter.MatchAdapter;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists coupons from the server, with native ads interleaved. State is static so the static
 * callbacks can reach it. onCreateView must run before any of them.
 */
public class MatchFragment extends Fragment {

    /**
     * Rebuilt for every coupon object in the reply, so each coupon gets its own sub-match list.
     */
    private static ArrayList<Match> matchCoupons;
    private static Resources resources;
    private static Dialog dialog;
    @SuppressLint("StaticFieldLeak")
    private static AdLoader nativeAdLoader;
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    @SuppressLint("StaticFieldLeak")
    private static MatchAdapter adapter;
    private static RecyclerView recyclerView;
    private static LottieAnimationView emptyAnimation;
    @SuppressLint("StaticFieldLeak")
    private static TextView emptyText;
    /**
     * Set by fetchCoupons; lets refreshCoupons(false) show the empty state again without sending a
     * new request.
     */
    private static boolean showingEmpty;
    @SuppressLint("StaticFieldLeak")
    public static SwipeRefreshLayout swipeRefresh;
    /**
     * Coupon ids from the reply's purchasedCoupon array. refreshCoupons creates this list, so it
     * must run before fetchCoupons clears it.
     */
    private static ArrayList<String> purchasedIds;
    /**
     * Holds the ads from the latest load only; loadNativeAds removes these same objects from
     * couponItems before it clears this list.
     */
    private static final List<NativeAd> nativeAds = new ArrayList<>();

    public MatchFragment() {

    }

    /**
     * Takes one of three paths: it buys the coupon, it sends the user to Not_Connection_A when
     * offline, or, with too little local credit, it does neither. For example, credit 10 and price
     * 4 sends the request; credit 3 does not.
     */
    private static void purchaseCoupon(final Match coupon) {

        // With too little local credit, no request is sent. It calls bottomBar.selectItem(2) and
        // shows the required-credit message, as the "201" reply does.
        if (AppConfig.userCredit >= coupon.getCredit()) {
            if (AppUtils.isNetworkAvailable(context)) {

                AppUtils.showProgress(activity, false, false, true);

                ArrayList<RequestParam> param = new ArrayList<>();
                param.add(new RequestParam("isCoupon", "1"));
                // getSecondaryName carries the coupon id, the same value that markPurchased
                // compares with purchased ids.
                param.add(new RequestParam("matchID", coupon.getSecondaryName()));
                param.add(new RequestParam("username", AppConfig.username));

                ApiClient.post(context, AppConfig.purchaseUrl, param, new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString returns an empty string when code is absent, and that falls
                        // through to the generic error toast.
                        String status = response.optString("code");
                        if (status.equals("200")) {

                            // Deducts the price locally; a price of 4 calls addCredits(-4).
                            Main_A.addCredits(-coupon.getCredit());

                            // Finds the first list entry with the same id, skipping ads through
                            // the instanceof test, and replaces it with the clicked coupon, now
                            // unlocked. With no match, nothing is replaced and no success toast
                            // shows, but the list is still refreshed.
                            for (int i = 0; i < AppConfig.couponItems.size(); i++) {

                                Object obj = AppConfig.couponItems.get(i);

                                if (obj instanceof Match) {

                                    Match match = (Match) obj;
                                    String couponID = match.getSecondaryName();
                                    if (couponID.equals(coupon.getSecondaryName())) {

                                        coupon.setLocked(false);
                                        AppConfig.couponItems.set(i, coupon);

                                        Toasty.success(context, resources.getString(R.string.success), Toast.LENGTH_LONG).show();
                                        break;
                                    }
                                }
                            }

                            notifyDataChanged();

                        } else if (status.equals("201")) {

                            Main_A.bottomBar.selectItem(2);

                            Toasty.warning(context, resources.getString(R.string.required_credit), Toast.LENGTH_LONG).show();

                        } else {
                            Toasty.error(context, resources.getString(R.string.error_occurred_try_again), Toast.LENGTH_LONG).show();
                        }
                        // Loading is hidden for every response code. Empty and error responses
                        // instead retry the whole purchase, which calls showProgress again.
                        AppUtils.hideProgress();
                    }

                    @Override
                    public void onEmpty() {
                        // A retry waits retryDelay ms after an empty reply, but a fixed 3000 ms
                        // after an error.
                        AppUtils.runDelayed(() -> purchaseCoupon(coupon), AppConfig.retryDelay);
                    }

                    @Override
                    public void onError() {
                        AppUtils.runDelayed(() -> purchaseCoupon(coupon), 3000);
                    }
                });
            } else {
                // When offline, the next activity is set to Main_A and this activity is replaced
                // by Not_Connection_A with no transition animation.
                Not_Connection_A.setNextActivity(Main_A.class);
                activity.startActivity(new Intent(activity, Not_Connection_A.class));
                activity.overridePendingTransition(0, 0);
                activity.finish();
            }
        } else {
            Main_A.bottomBar.selectItem(2);
            Toasty.warning(context, resources.getString(R.string.required_credit), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds couponItems, purchasedIds and matchStates from one response. refresh makes no
     * difference to how loading is hidden. onResponse runs after a response arrives, or after a
     * failed fetch while items are listed.
     */
    private static void fetchCoupons(final boolean refresh, final Runnable onResponse) {

        ArrayList<RequestParam> param = new ArrayList<>();
        param.add(new RequestParam("data", "coupon"));
        param.add(new RequestParam("username", AppConfig.username));

        ApiClient.post(context, AppConfig.dataUrl, param, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {

                // An open detail dialog may show a coupon that the rebuilt list no longer holds,
                // so it is closed first.
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }

                // All three lists are cleared before parsing. If parsing throws midway, they keep
                // only what was added before the exception, and the steps after the catch still
                // run.
                AppConfig.couponItems.clear();
                purchasedIds.clear();
                AppConfig.matchStates.clear();

                try {
                    JSONArray coupons = response.getJSONArray("data");
                    for (int i = 0; i < coupons.length(); i++) {

                        JSONObject object = coupons.getJSONObject(i);

                        JSONArray subMatches = object.getJSONArray("coupons");
                        matchCoupons = new ArrayList<>();

                        for (int k = 0; k < subMatches.length(); k++) {

                            JSONObject obj = subMatches.getJSONObject(k);

                            String matchID = obj.getString("matchID");
                            String matchOdd = obj.getString("matchOdd");
                            boolean playable = obj.getBoolean("playable");
                            // Sub-matches whose odd contains a question mark are left out of the
                            // coupon, but they are still recorded in matchStates below.
                            if (!matchOdd.contains("?")) {
                                matchCoupons.add((new Match(context, matchID,
                                        obj.getString("matchDate"),
                                        obj.getString("homeTeamName"),
                                        obj.getString("awayTeamName"),
                                        resources.getString(R.string.waiting),
                                        matchOdd,
                                        obj.getString("matchOutCome"),
                                        obj.getString("leagueName"),
                                        "0", true, playable, true, 0)));
                            }

                            // One state is added per sub-match in the reply, whether or not it
                            // joined the coupon.
                            AppConfig.matchStates.add(new PurchasedCoupon(matchID, playable));
                        }

                        // A coupon whose sub-matches were all skipped is dropped. Titles use the
                        // reply index, so dropping the second of three coupons leaves titles
                        // ending in 1 and 3.
                        if (matchCoupons.size() > 0) {

                            Match coupon = new Match(
                                    object.getString("totalOutCome"),
                                    object.getString("couponID"),
                                    object.getString("couponStatus"),
                                    object.getString("playedCount"),
                                    resources.getString(R.string.coupon_slogan) + " " + (i + 1),
                                    object.getString("couponDate"),
                                    object.getString("systemMatch"),
                                    matchCoupons, object.getInt("couponPrice"),
                                    object.getInt("columnCount"));

                            AppConfig.couponItems.add(coupon);
                        }
                    }

                    // Reached only when the data array parsed fully; a missing purchasedCoupon key
                    // throws and leaves purchasedIds empty.
                    JSONArray purchasedCoupons = response.getJSONArray("purchasedCoupon");
                    for (int i = 0; i < purchasedCoupons.length(); i++) {
                        JSONObject object = purchasedCoupons.getJSONObject(i);
                        purchasedIds.add(object.getString("couponID"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // showingEmpty follows the rebuilt list, so later refreshCoupons(false) calls know
                // which state to restore.
                if (AppConfig.couponItems.size() == 0) {
                    showEmptyState();
                    showingEmpty = true;
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyAnimation.setVisibility(View.GONE);
                    emptyAnimation.pauseAnimation();
                    emptyText.setVisibility(View.GONE);
                    showingEmpty = false;
                }

                // Reloading ads also re-attaches the adapter. onResponse runs before markPurchased
                // unlocks the purchased coupons.
                reloadAds();
                if (onResponse != null)
                    onResponse.run();

                //PURCHASED COUPON PROCESS
                markPurchased();
                // Cleared on every successful reply, after markPurchased.
                Main_A.isUpdateChecking = false;

                // hide the loading once the list has been laid out
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The first load (refresh false) and a pull-to-refresh both hide the loading.
                        AppUtils.runDelayed(AppUtils::hideProgress, 1500);
                        // Removing the listener here makes it run once: only the first layout
                        // after this response schedules hideProgress, 1500 ms later.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

            @Override
            public void onEmpty() {
                // Empty replies are retried after retryDelay ms, whether or not items are already
                // listed.
                AppUtils.runDelayed(() -> fetchCoupons(refresh, onResponse), AppConfig.retryDelay);
            }

            @Override
            public void onError() {
                // Errors are retried only while the list is empty. With items already shown, a
                // failed fetch keeps the old list, hides the loading and runs onResponse.
                if (AppConfig.couponItems.size() == 0) {
                    // The retry keeps the same refresh flag and callback, so a pull-to-refresh
                    // spinner stops only when a later attempt succeeds.
                    AppUtils.runDelayed(() -> fetchCoupons(refresh, onResponse), 3000);
                } else {
                    AppUtils.hideProgress();
                    if (onResponse != null)
                        onResponse.run();
                }
            }
        });

    }

    /**
     * Package-level entry point that reloads the ads into the current list.
     */
    static void reloadAds() {
        loadNativeAds();
    }

    /**
     * Every entry is cast to Match, so the list must hold no ads here; fetchCoupons calls this
     * after loadNativeAds has removed the ads of the last load. Nothing happens when either list
     * is empty.
     */
    private static void markPurchased() {
        if (AppConfig.couponItems.size() > 0) {
            if (purchasedIds.size() > 0) {
                for (int i = 0; i < AppConfig.couponItems.size(); i++) {
                    Object obj = AppConfig.couponItems.get(i);
                    Match match = (Match) obj;
                    String matchId = match.getSecondaryName();
                    // Unlocks the coupon on its first matching purchased id and stops looking for
                    // further matches.
                    for (int k = 0; k < purchasedIds.size(); k++) {
                        if (matchId.equals(purchasedIds.get(k))) {
                            match.setLocked(false);
                            AppConfig.couponItems.set(i, match);
                            break;
                        }
                    }
                }
                // The list is refreshed only when there was at least one purchased id.
                notifyDataChanged();
            }
        }
    }

    /**
     * With reset false and coupons already loaded, or the empty state showing, nothing is fetched:
     * the empty state is shown again or the ads are reloaded. Otherwise the lists are prepared
     * and, when online, a fetch is scheduled.
     */
    public static void refreshCoupons(boolean reset, Runnable onResponse) {

        if (!reset) {
            // && binds tighter than ||, so this reads as (list present and non-empty) or
            // showingEmpty.
            if (AppConfig.couponItems != null && AppConfig.couponItems.size() != 0 || showingEmpty) {
                if (showingEmpty)
                    showEmptyState();
                else
                    loadNativeAds();
                return;
            }
        }

        AppConfig.cachedItems.clear();

        // Created on first use so that fetchCoupons can clear and fill them.
        if (AppConfig.couponItems == null)
            AppConfig.couponItems = new ArrayList<>();

        if (purchasedIds == null)
            purchasedIds = new ArrayList<>();

        if (AppConfig.matchStates == null)
            AppConfig.matchStates = new ArrayList<>();

        if (AppUtils.isNetworkAvailable(context)) {
            // Both delays count from this call: loading appears after 500 ms and the fetch starts
            // after 3000 ms.
            AppUtils.runDelayed(() -> AppUtils.showProgress(activity, false, false, true), 500);
            AppUtils.runDelayed(() -> fetchCoupons(reset, onResponse), 3000);
        } else {
            Not_Connection_A.setNextActivity(Main_A.class);
            activity.startActivity(new Intent(activity, Not_Connection_A.class));
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
    }

    /**
     * The adapter is built once over AppConfig.couponItems, so later changes reach the screen only
     * through notifyDataChanged. This runs on every ad load and sets the layout manager and
     * adapter again each time.
     */
    private static void setupRecyclerView() {
        if (AppConfig.couponItems != null) {

            if (adapter == null) {
                // Unlocked coupons open the detail dialog; locked ones start a purchase with the
                // clicked coupon.
                adapter = new MatchAdapter(context, AppConfig.couponItems, new MatchAdapter.MatchClickListener() {
                    @Override
                    public void onCouponClick() {
                        // no action
                    }

                    @Override
                    public void onMatchClick(Match match) {
                        showCouponDetail(match);
                    }

                    @Override
                    public void onLockedMatchClick(final Match match, final int position) {
                        purchaseCoupon(match);
                    }
                });
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // The adapter is attached 100 ms later through the list's message queue, not at once.
            recyclerView.postDelayed(() -> recyclerView.setAdapter(adapter), 100);
        }
    }

    /**
     * Inserts the loaded ads with adInterval coupons between them. Example with adInterval 3, ten
     * coupons and ads A and B: A goes to index 3 and B to index 7, giving size 12. The outer loop
     * then starts over and puts A again at 11; the next offset, 15, passes size 13 and the method
     * returns. So one ad can appear more than once.
     */
    private static void insertNativeAds() {

        // With no ads loaded, the list is left unchanged.
        if (nativeAds.size() <= 0) {
            return;
        }

        int offset = AppConfig.adInterval;
        while (offset < AppConfig.couponItems.size()) {
            for (NativeAd nativeAd : nativeAds) {
                AppConfig.couponItems.add(offset, nativeAd);
                offset = offset + AppConfig.adInterval + 1;
                if (offset > AppConfig.couponItems.size()) {
                    notifyDataChanged();
                    return;
                }
            }
            notifyDataChanged();
        }
    }

    private static void loadNativeAds() {

        // Runs first so that the adapter exists before notifyDataChanged below.
        setupRecyclerView();

        // The ads of the last load leave the list, so each load inserts only its own.
        if (AppConfig.couponItems.removeAll(nativeAds))
            notifyDataChanged();
        // Cleared only after the removal above, which needs these objects to find the old ads.
        nativeAds.clear();

        nativeAdLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.admob_native_id_2))
                .forNativeAd(nativeAd -> {
                    nativeAds.add(nativeAd);
                    // Ads are held back until the loader stops loading, so all ads from one
                    // request are inserted together.
                    if (!nativeAdLoader.isLoading()) {
                        insertNativeAds();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failure that ends the load still inserts whatever ads arrived before
                        // it.
                        if (!nativeAdLoader.isLoading()) {
                            insertNativeAds();
                        }
                    }
                })
                .build();

        // Requests one ad per adInterval coupons, counted after the old ads were removed: 10
        // coupons with interval 3 request 3 ads.
        nativeAdLoader.loadAds(new AdRequest.Builder().build(), AppConfig.couponItems.size() / AppConfig.adInterval);
    }

    @SuppressLint("NotifyDataSetChanged")
    private static void notifyDataChanged() {
        // Needs the adapter that setupRecyclerView creates; before that call it is null.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the same dialog as CouponFragment. It shows only for a live Activity context,
     * replaces any open dialog, and shows the combine label when the combine text is "false";
     * otherwise it shows the system text and the order.
     */
    @SuppressLint("SetTextI18n")
    private static void showCouponDetail(final Match coupon) {

        if (context instanceof Activity && !((Activity) context).isFinishing()) {

            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_coupon_details);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView tvCouponDetail = dialog.findViewById(R.id.coupon_detail);
            TextView tvCouponSystemDetail = dialog.findViewById(R.id.coupon_system_details);

            String cTotalRate = resources.getString(R.string.coupon_total_rate);
            cTotalRate = cTotalRate.replace("%total_coupon_rate%", coupon.getCouponTotalRate());

            tvCouponDetail.setText(coupon.getLeagueName() + "\n" + cTotalRate);

            String combineText = coupon.getCombineText();
            if (combineText.equals("false")) {
                tvCouponSystemDetail.setText(resources.getString(R.string.combine));
            } else {
                tvCouponSystemDetail.setText(resources.getString(R.string.system) + " " + combineText + "\n" + resources.getString(R.string.colon) + ": " + coupon.getOrder());
            }

            ListView list = dialog.findViewById(R.id.coupon_detail_list);
            // This local adapter shadows the static list adapter, which stays unchanged.
            CouponDetailAdapter adapter = new CouponDetailAdapter(coupon.getSubMatches(), context);
            list.setAdapter(adapter);

            dialog.show();
        }
    }

    /**
     * Hides the list and shows the playing animation and the text; callers set showingEmpty, not
     * this method.
     */
    private static void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyAnimation.setVisibility(View.VISIBLE);
        emptyAnimation.playAnimation();
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Plays or pauses the empty animation only while the empty state is shown, so it runs only
     * while this fragment's menu is visible. Once the adapter exists, the list is refreshed on
     * every change.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (emptyAnimation != null && showingEmpty) {
            if (menuVisible)
                emptyAnimation.playAnimation();
            else
                emptyAnimation.pauseAnimation();
        }
        if (adapter != null)
            notifyDataChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_match, container, false);

        // The static view fields are replaced with each new view, so the static methods act on the
        // latest view.
        recyclerView = v.findViewById(R.id.match_list);
        emptyAnimation = v.findViewById(R.id.no_data);
        emptyText = v.findViewById(R.id.no_data_text);
        swipeRefresh = v.findViewById(R.id.refreshLayout);
        // Waits refreshDelaySeconds (e.g. 2 gives 2000 ms) before a forced reload. The spinner
        // stops only through onResponse, after a response arrives or the fetch fails.
        swipeRefresh.setOnRefreshListener(() -> AppUtils.runDelayed(() -> refreshCoupons(true, () -> swipeRefresh.setRefreshing(false)), (AppConfig.refreshDelaySeconds * 1000)));
        // The context and activity taken here are read by every static method; localize receives
        // the context as it is, even if null.
        context = getContext();
        activity = getActivity();
        resources = AppUtil.localize(context).getResources();

        // The empty text is set once per view from the localized resources.
        emptyText.setText(resources.getString(R.string.no_data));

        // Posted to the current thread's queue, so the first load starts after onCreateView returns. reset
        // false lets a recreated view reuse items already loaded.
        new Handler().post(() -> refreshCoupons(false, null));

        return v;
    }

}
