/*
 * Shows the credit packages in a list and starts their purchase. On the first view creation,
 * loadPackages reads the "packages" node from Firebase once, adds a blank PackageItem and one
 * PackageItem per child with a packageID, and initFetcher hands the ids not yet fetched to a new
 * packageFetcher. Its f() callback runs applyPackageUpdates, which copies returned entries into
 * matching items and rebinds the adapter on the UI thread. View, context, activity and fetcher are
 * static, so the static helpers use whatever the latest onCreateView stored.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.All_Activity.Not_Connection_A;
import com.calmelor.android.Code_Classes.AppConfig;
import com.calmelor.android.Code_Classes.AppUtils;
import com.calmelor.android.R;

import app.matches.adapter.PackageAdapter;
import app.matches.adapter.PackageItem;

import d.e.a.k;
import d.e.a.l;
import d.e.a.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreditsFragment extends Fragment {
    @SuppressLint("StaticFieldLeak")
    private static ListView packageListView;
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    private static String invalidChar;
    /**
     * True until this instance's first onCreateView, which then loads with runAfterDelay true.
     */
    private boolean firstLoad = true;
    private static k packageFetcher;
    /**
     * Never reset in this class, so once any entry has matched, every later round with e() true
     * rebinds the adapter.
     */
    private static boolean packagesChanged;

    // Keeps digits, '.' and ',' only and caps the result at six characters
    private static String sanitizeNumber(String value){
        StringBuilder number = new StringBuilder();
        for(int i = 0; i < value.length(); i++){
            String character = value.substring(i, i + 1);
            // A character other than '.' or ',' that fails Integer.parseInt has every copy of it
            // removed, and the shorter string is rescanned from the start.
            try{
                if(!character.equals(".") && !character.equals(",")){
                    number.append(Integer.parseInt(character));
                }else{
                    number.append(character);
                }
            }catch (Exception e){
                if(invalidChar == null){
                    invalidChar = character;
                }
                return sanitizeNumber(value.replace(character, ""));
            }
        }
        String output = number.toString();
        // Example: "1 234,50" fails at the space, is rescanned as "1234,50", and this cap gives
        // "1234,5"; an empty input returns an empty string.
        if(output.length()>6) output = output.substring(0, 6);
        return output;
    }

    /**
     * Runs from the fetcher's f() callback and does nothing unless packageFetcher.e() is true.
     * Each non-null entry of packageFetcher.d() is matched on c() against the ids of items not yet
     * fetched; the first match receives b(), the sanitized d() and a(), and the search for that
     * entry stops there.
     */
    private static void applyPackageUpdates(){
        if(packageFetcher.e()){
            ArrayList<l> packages = packageFetcher.d();
            for(int p = 0; p < packages.size(); p++){
                l mPackage = packages.get(p);
                if(mPackage != null){
                    for(int a = 0; a < AppConfig.packages.size(); a++){
                        PackageItem packageItem = AppConfig.packages.get(a);
                        if(!packageItem.isFetched()){
                            if(packageItem.getPackageId().equals(mPackage.c())){
                                packagesChanged = true;
                                packageItem.updateDetails(mPackage.b(), sanitizeNumber(mPackage.d()), mPackage.a());
                                AppConfig.packages.set(a, packageItem);
                                break;
                            }
                        }
                    }
                }
            }
            if(packagesChanged){
                // setAdapter touches the ListView, so the new PackageAdapter is bound on the UI
                // thread.
                activity.runOnUiThread(CreditsFragment::bindAdapter);
            }
        }
    }

    private void loadPackages(boolean runAfterDelay){
        if(AppConfig.packages == null || AppConfig.packages.size() == 0){
            if(AppConfig.packages == null){
                AppConfig.packages = new ArrayList<>();
            }
            // From setMenuVisibility this returns once firstLoad is false, so a visibility change
            // does not start another query.
            if(!runAfterDelay && !firstLoad) return;
            AppUtils.showProgress(activity, false,false,false);
            // Added before the request, so a second call while the query is pending sees a
            // non-empty list and rebinds instead of querying again; it stays ahead of the ids.
            AppConfig.packages.add(new PackageItem());
            ValueEventListener eventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Children without a packageID are skipped, and if the node does not exist no
                    // fetcher is built; the progress is hidden in both cases.
                    if(snapshot.exists()){
                        for(DataSnapshot child : snapshot.getChildren()){
                            Object packageId = child.child("packageID").getValue();
                            if(packageId != null){
                                AppConfig.packages.add(new PackageItem(packageId.toString()));
                            }
                        }
                        initFetcher();
                    }
                    AppUtils.hideProgress();
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            };
            FirebaseDatabase.getInstance().getReference().child("packages").addListenerForSingleValueEvent(eventListener);
        }else{
            bindAdapter();
        }
    }

    /**
     * Static so applyPackageUpdates can call it; a reward request sets Main_A.rewardRequested
     * before showing the rewarded ad.
     */
    private static void bindAdapter(){
        PackageAdapter.PackageClickListener packageClickListener = new PackageAdapter.PackageClickListener() {
            @Override
            public void onRewardRequested() {
                Main_A.rewardRequested = true;
                Main_A.showRewardedAd();
            }

            @Override
            public void onPackageClick(String packageId) {
                openPackage(packageId);
            }
        };
        PackageAdapter packageAdapter = new PackageAdapter(AppConfig.packages, context, packageClickListener);
        packageListView.setAdapter(packageAdapter);
    }

    /**
     * Replaces any earlier packageFetcher with one built from the ids of items whose isFetched()
     * is false; only the e() and f() callbacks have bodies.
     */
    private void initFetcher(){
        ArrayList<String> headers = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for(PackageItem item : AppConfig.packages){
            if(!item.isFetched()) packages.add(item.getPackageId());
        }
        packageFetcher = new k(activity, headers, packages, headers, AppConfig.fetchUrl, false);
        packageFetcher.a(new m() {
            @Override
            public void a(Map<String, String> packageDetails) {

            }

            @Override
            public void e(String listedPackageId, String formedInvoice) {
                // After 500 ms the id and invoice are stored under the purchase data and signature keys,
                // and only then verified.
                AppUtils.runDelayed(() -> {
                    AppConfig.preferences.edit()
                            .putString(AppConfig.purchaseDataKey, listedPackageId)
                            .putString(AppConfig.purchaseSignatureKey, formedInvoice)
                            .apply();
                    Main_A.verifyPurchase(activity, listedPackageId, formedInvoice, true);
                }, 500);
            }

            @Override
            public void f() {
                applyPackageUpdates();
            }

            @Override
            public void d(String message) {

            }
        });
    }

    /**
     * Without a network the app opens Not_Connection_A, set to return to Main_A, with no
     * transition, and finishes the current activity. Otherwise the progress is posted to the main
     * looper, and 500 ms later packageFetcher.f is called with the id only if packageFetcher.e()
     * is true; the progress is hidden in either case.
     */
    private static void openPackage(String packageId) {
        if (!AppUtils.isNetworkAvailable(context)) {
            Not_Connection_A.setNextActivity(Main_A.class);
            activity.startActivity(new Intent(context, Not_Connection_A.class));
            activity.overridePendingTransition(0, 0);
            activity.finish();
            return;
        }

        new Handler(Looper.getMainLooper()).post(() -> {
            AppUtils.showProgress(activity, false,false,false);
        });

        AppUtils.runDelayed(() -> {
            if(packageFetcher.e()){
                packageFetcher.f(activity, packageId);
            }
            AppUtils.hideProgress();
        }, 500);
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser && context != null) {
            loadPackages(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_credits, container, false);
        packageListView = layoutView.findViewById(R.id.package_list);

        context = getContext();
        activity = getActivity();

        if(firstLoad){
            firstLoad = false;
            loadPackages(true);
        }

        return layoutView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(packageFetcher != null) packageFetcher.b();
        firstLoad = false;
    }
}
