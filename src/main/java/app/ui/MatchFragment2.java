/*
 * Shows the match list with native ads mixed in and lets the user unlock a locked match with
 * credits. onCreateView stores views, context, activity and localized resources in static fields
 * and posts refreshMatches(false, null), while a swipe calls refreshMatches(true, ...) after a
 * delay. fetchMatches rebuilds AppConfig.matches, purchasedMatchIds and AppConfig.purchasedCoupons
 * from the response, then runs loadAds, runAfterFinish and markPurchasedMatches in that order.
 * loadAds takes the previous ads out of the list and requests new ones, which insertAds places
 * between matches. A tap on a locked match goes to purchaseMatch, which unlocks it when the server
 * answers "200".
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.All_Activity.Not_Connection_A;
import com.calmelor.android.Code_Classes.ApiClient;
import com.calmelor.android.Code_Classes.AppConfig;
import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.Code_Classes.AppUtils;
import com.calmelor.android.Code_Classes.PurchasedCoupon;
import com.calmelor.android.Code_Classes.RequestParam;
import com.calmelor.android.R;

import app.matches.adapter.Match;
import app.matches.adapter.MatchAdapter;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchFragment2 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static SwipeRefreshLayout refreshLayout;
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    @SuppressLint("StaticFieldLeak")
    private static AdLoader nativeAdLoader;
    /**
     * The ads of the last load; loadAds takes them out of the match list before it loads new ones.
     */
    private static final List<NativeAd> adList = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    private static MatchAdapter matchAdapter;
    private static RecyclerView matchRecyclerView;
    private static LottieAnimationView noDataAnimation;
    @SuppressLint("StaticFieldLeak")
    private static TextView noDataText;
    private static Resources resources;
    /**
     * True after a fetch returned no usable matches; refreshMatches then shows the empty state
     * instead of fetching, unless a refresh is forced.
     */
    private static boolean listEmpty;
    /**
     * Codes from the response's purchasedMatch array; created by refreshMatches and cleared on
     * each successful response.
     */
    private static ArrayList<String> purchasedMatchIds;

    /**
     * Called for taps on a locked match. With enough credit and a network it posts isCoupon "0",
     * matchID and username to purchaseUrl behind a progress; without a network it opens
     * Not_Connection_A, set to return to Main_A, and finishes this activity.
     */
    private static void purchaseMatch(Match match) {
        // Checks credit locally first. No request is sent when AppConfig.userCredit is below the match
        // price.
        if (AppConfig.userCredit >= match.getCredit()) {
            if (AppUtils.isNetworkAvailable(context)) {
                AppUtils.showProgress(activity, false,false,true);
                ArrayList<RequestParam> requestParams = new ArrayList<>();
                requestParams.add(new RequestParam("isCoupon", "0"));
                requestParams.add(new RequestParam("matchID", match.getCode()));
                requestParams.add(new RequestParam("username", AppConfig.username));
                ApiClient.post(context, AppConfig.purchaseUrl, requestParams, new ApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // On "200" the price is taken off with Main_A.addCredits(-price), e.g. -5
                        // for a 5-credit match, and the list entry with the same code is replaced
                        // by the tapped match with its lock cleared; the success toast shows only
                        // if that code is still in the list. "201" and the local credit check both
                        // move the bottom bar to item 2 with a required-credit warning.
                        String code = jsonObject.optString("code");
                        if (code.equals("200")) {
                            Main_A.addCredits(-match.getCredit());
                            for (int i = 0; i < AppConfig.matches.size(); i++) {
                                Object m = AppConfig.matches.get(i);
                                if (m instanceof Match) {
                                    Match mMatch = (Match) m;
                                    boolean isSameCode = mMatch.getCode().equals(match.getCode());
                                    if(isSameCode){
                                        match.setLocked(false);
                                        AppConfig.matches.set(i, match);
                                        Toasty.success(context, resources.getString(R.string.success), Toast.LENGTH_LONG).show();
                                        break;
                                    }
                                }
                            }
                            notifyAdapter();
                        } else if (code.equals("201")) {
                            Main_A.bottomBar.selectItem(2);
                            Toasty.warning(context, resources.getString(R.string.required_credit), Toast.LENGTH_LONG).show();
                        } else {
                            Toasty.error(context, resources.getString(R.string.error_occurred_try_again), Toast.LENGTH_LONG).show();
                        }
                        AppUtils.hideProgress();
                    }

                    @Override
                    public void onEmpty() {
                        // An empty response retries the whole purchase, credit and network checks
                        // included, after AppConfig.retryDelay, and an error after 3000 ms; the
                        // progress stays up across retries because only onResponse hides it.
                        AppUtils.runDelayed(() -> purchaseMatch(match), AppConfig.retryDelay);
                    }

                    @Override
                    public void onError() {
                        AppUtils.runDelayed(() -> purchaseMatch(match), 3000);
                    }
                });
            } else {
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
     * Posts data "match" and username to matchesUrl; each successful response rebuilds the lists
     * from scratch.
     */
    private static void fetchMatches(boolean isRefreshing, Runnable runAfterFinish){
        ArrayList<RequestParam> requestParams = new ArrayList<>();
        requestParams.add(new RequestParam("data", "match"));
        requestParams.add(new RequestParam("username", AppConfig.username));
        ApiClient.post(context, AppConfig.matchesUrl, requestParams, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The three lists are cleared first; on a JSONException the entries parsed before
                // it stay and the steps after the catch still run.
                AppConfig.matches.clear();
                purchasedMatchIds.clear();
                AppConfig.purchasedCoupons.clear();
                try{
                    JSONArray matchesArray = jsonObject.getJSONArray("data");
                    for(int i=0; i<matchesArray.length(); i++){
                        JSONObject matchObj = matchesArray.getJSONObject(i);
                        String matchID = matchObj.getString("matchID");
                        String matchOdd = matchObj.getString("matchOdd");
                        // Matches whose matchOdd contains "?" are left out of the list, yet their
                        // ids still go to purchasedCoupons, as every data entry does.
                        if(!matchOdd.contains("?")) {
                            AppConfig.matches.add(new Match(context,
                                    matchID,
                                    matchObj.getString("matchDate"),
                                    matchObj.getString("homeTeamName"),
                                    matchObj.getString("awayTeamName"),
                                    "wait",
                                    matchOdd,
                                    matchObj.getString("matchOutCome"),
                                    matchObj.getString("leagueName"),
                                    matchObj.getString("matchPlayedCount"),
                                    false,
                                    true,
                                    false,
                                    matchObj.getInt("matchPrice")));
                        }
                        AppConfig.purchasedCoupons.add(new PurchasedCoupon(matchID));
                    }
                    JSONArray purchasedMatchesArray = jsonObject.getJSONArray("purchasedMatch");
                    for(int i=0; i<purchasedMatchesArray.length(); i++) {
                        JSONObject matchObj = purchasedMatchesArray.getJSONObject(i);
                        String matchID = matchObj.getString("matchID");
                        purchasedMatchIds.add(matchID);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
                // An empty result sets listEmpty so later non-forced refreshMatches calls show the
                // empty state without a request.
                if (AppConfig.matches.size() == 0) {
                    showNoData();
                    listEmpty = true;
                } else {
                    matchRecyclerView.setVisibility(View.VISIBLE);
                    noDataAnimation.setVisibility(View.GONE);
                    noDataAnimation.pauseAnimation();
                    noDataText.setVisibility(View.GONE);
                    listEmpty = false;
                }
                // loadAds calls setupRecycler, which creates the adapter on the first load, so it
                // runs before markPurchasedMatches, whose notifyAdapter needs one.
                loadAds();

                if(runAfterFinish != null){
                    runAfterFinish.run();
                }

                markPurchasedMatches();

                Main_A.isUpdateChecking = false;
                // Progress is removed 1500 ms after the list's next layout pass, on a first load and
                // on a refresh alike. The listener removes itself so it fires only once.
                matchRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        AppUtils.runDelayed(AppUtils::hideProgress, 1500);
                        matchRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

            @Override
            public void onEmpty() {
                // An empty response retries after AppConfig.retryDelay whether or not matches are
                // already loaded.
                AppUtils.runDelayed(() -> fetchMatches(isRefreshing, runAfterFinish), AppConfig.retryDelay);
            }

            @Override
            public void onError() {
                // Errors retry only while no matches are loaded, so a failed refresh keeps the
                // current list, hides the progress and runs runAfterFinish.
                if(AppConfig.matches.size()==0) AppUtils.runDelayed(() -> fetchMatches(isRefreshing, runAfterFinish), 3000);
                else {
                    AppUtils.hideProgress();
                    if(runAfterFinish != null) runAfterFinish.run();
                }
            }
        });
    }

    /**
     * Unlocks each match whose code appears in purchasedMatchIds, stopping the inner search at the
     * first hit, and notifies once; nothing happens if either list is empty. Example: with matches
     * A, B, C and purchased ids [C], only C is set unlocked.
     */
    private static void markPurchasedMatches(){
        if(AppConfig.matches.size()>0){
            if(purchasedMatchIds.size()>0){
                for(int i=0; i<AppConfig.matches.size(); i++){
                    Match match = (Match) AppConfig.matches.get(i);
                    String matchCode = match.getCode();
                    for(int j=0; j<purchasedMatchIds.size(); j++){
                        String purchasedCode = purchasedMatchIds.get(j);
                        if(matchCode.equals(purchasedCode)){
                            match.setLocked(false);
                            AppConfig.matches.set(i, match);
                            break;
                        }
                    }
                }
                notifyAdapter();
            }
        }
    }

    /**
     * Fetches when isRefreshing is true, or when no matches are held and the last fetch was not
     * empty; otherwise it reuses AppConfig.matches, showing the empty state or reloading ads. E.g.
     * the first call sees null matches and listEmpty false and fetches; after an empty response
     * listEmpty is true, and a non-forced call only shows the empty state.
     */
    public static void refreshMatches(boolean isRefreshing, Runnable runAfterFinish){
        if(isRefreshing || ((AppConfig.matches == null || AppConfig.matches.size()==0) && !listEmpty)){
            AppConfig.cachedMatches.clear();
            if(AppConfig.matches == null) AppConfig.matches = new ArrayList<>();
            if(purchasedMatchIds == null) purchasedMatchIds = new ArrayList<>();
            if(AppConfig.purchasedCoupons == null) AppConfig.purchasedCoupons = new ArrayList<>();
            if (AppUtils.isNetworkAvailable(context)) {
                // The progress appears after 500 ms and the request is sent after 3000 ms, both
                // counted from this call.
                AppUtils.runDelayed(() -> AppUtils.showProgress(activity, false,false,true), 500);
                AppUtils.runDelayed(() -> fetchMatches(isRefreshing, runAfterFinish), 3000);
            }else {
                Not_Connection_A.setNextActivity(Main_A.class);
                activity.startActivity(new Intent(activity, Not_Connection_A.class));
                activity.overridePendingTransition(0, 0);
                activity.finish();
            }
        }else{
            if (listEmpty) showNoData();
            else loadAds();
        }
    }

    /**
     * Creates the adapter over AppConfig.matches only once, and only if that list exists; only
     * locked-match clicks act. Every call resets the layout manager and cache settings, and the
     * adapter is attached 100 ms later through postDelayed.
     */
    private static void setupRecycler() {
        if (AppConfig.matches != null && matchAdapter == null) {
            MatchAdapter.MatchClickListener onMatchClick = new MatchAdapter.MatchClickListener() {
                @Override
                public void onMatchClick(Match match) {

                }

                @Override
                public void onLockedMatchClick(Match match, int position) {
                    purchaseMatch(match);
                }

                @Override
                public void onCouponClick() {

                }
            };
            matchAdapter = new MatchAdapter(context, AppConfig.matches, onMatchClick);
        }
        matchRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        matchRecyclerView.setHasFixedSize(true);
        matchRecyclerView.setItemViewCacheSize(20);
        matchRecyclerView.setDrawingCacheEnabled(true);
        matchRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        matchRecyclerView.postDelayed(() -> matchRecyclerView.setAdapter(matchAdapter), 100);
    }

    // Inserts the loaded native ads into the match list, one after every adInterval items
    private static void insertAds(){
        if(adList.size() > 0){
            // Example with adInterval 3, 10 matches and ads X, Y: X goes to index 3 and Y to 7,
            // leaving start at 11 with 12 items, so the while loop runs again, puts X at 11 and
            // stops once start 15 exceeds 13; the ads cycle in order after every three matches,
            // and each pass notifies the adapter.
            int start = AppConfig.adInterval;
            while (start < AppConfig.matches.size()){
                for (NativeAd nativeAd : adList){
                    AppConfig.matches.add(start, nativeAd);
                    start += AppConfig.adInterval + 1;
                    if (start > AppConfig.matches.size()) {
                        break;
                    }
                }
                notifyAdapter();
            }
        }
    }

    /**
     * Removes the previous round's ads from AppConfig.matches, notifying only if any were there,
     * clears adList and asks for matches.size() / adInterval native ads, e.g. 3 for 10 matches
     * with interval 3. setupRecycler runs first so the adapter exists. A loaded ad or failed load
     * calls insertAds only when the loader reports it is no longer loading, so ads are placed
     * after the requests rather than one by one.
     */
    private static void loadAds() {
        setupRecycler();
        if (AppConfig.matches.removeAll(adList)) notifyAdapter();
        adList.clear();
        nativeAdLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.admob_native_id_1))
                .forNativeAd(nativeAd -> {
                    adList.add(nativeAd);
                    if (!nativeAdLoader.isLoading()) {
                        insertAds();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        if (!nativeAdLoader.isLoading()) {
                            insertAds();
                        }
                    }
                }).build();
        nativeAdLoader.loadAds(new AdRequest.Builder().build(), AppConfig.matches.size() / AppConfig.adInterval);
    }

    @SuppressLint("NotifyDataSetChanged")
    private static void notifyAdapter(){
            matchAdapter.notifyDataSetChanged();

    }

    private static void showNoData() {
        matchRecyclerView.setVisibility(View.GONE);
        noDataAnimation.setVisibility(View.VISIBLE);
        noDataAnimation.playAnimation();
        noDataText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMenuVisibility(boolean isFragmentVisible) {
        super.setMenuVisibility(isFragmentVisible);
        if(noDataAnimation != null && listEmpty){
            if(isFragmentVisible){
                noDataAnimation.playAnimation();
            }else{
                noDataAnimation.pauseAnimation();
            }
        }
        if(matchAdapter != null){
            notifyAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //. İlgili bileşenleri bul
        View layoutView = inflater.inflate(R.layout.fragment_match, container, false);

        matchRecyclerView = layoutView.findViewById(R.id.match_list);
        noDataAnimation = layoutView.findViewById(R.id.no_data);
        noDataText = layoutView.findViewById(R.id.no_data_text);

        refreshLayout = layoutView.findViewById(R.id.refreshLayout);
        // A swipe waits refreshDelaySeconds*1000 ms (2 gives 2000 ms) before forcing a fetch.
        // The spinner is stopped through runAfterFinish once parsing ends or the fetch fails.
        refreshLayout.setOnRefreshListener(() -> AppUtils.runDelayed(() -> refreshMatches(true, () -> refreshLayout.setRefreshing(false)), AppConfig.refreshDelaySeconds*1000));

        // Set before the posted refreshMatches runs, since it and every static helper read these
        // fields.
        context = getContext();
        activity = getActivity();
        resources = AppUtil.localize(context).getResources();

        noDataText.setText(resources.getString(R.string.no_data));

        // Posting runs the first refreshMatches after onCreateView returns; it fetches only when
        // no matches are held and the last fetch was not empty.
        new Handler().post(() -> refreshMatches(false, null));

        return layoutView;
    }
}
