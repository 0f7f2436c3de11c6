/*
 * Shows a one-row list built from a Match(true) placeholder; tapping its coupon row builds three
 * sample matches into one coupon and opens them in a detail dialog, with no network request. The
 * adapter, list, dialog, context and resources live in static fields so the static methods
 * showCouponDetail and loadDemoCoupons can reach them. onCreateView fills these fields and must
 * run before either method. onDestroy dismisses the dialog and clears all of them except
 * resources.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmelor.android.R;
import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.Code_Classes.AppUtils;

import app.matches.adapter.CouponDetailAdapter;
import app.matches.adapter.Match;
import app.matches.adapter.MatchAdapter;

import java.util.ArrayList;

public class CouponFragment extends Fragment {

    /**
     * Replaced by every setupRecyclerView call, because items is always set before that call, so
     * it belongs to the newest view.
     */
    @SuppressLint("StaticFieldLeak")
    private static MatchAdapter adapter;
    private static RecyclerView recyclerView;
    /**
     * At most one coupon dialog is kept here; showCouponDialog cancels a showing one before it
     * makes the next.
     */
    private static Dialog dialog;
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    /**
     * Taken from the context that AppUtil.localize returns and used for every string lookup;
     * onDestroy leaves it set.
     */
    private static Resources resources;
    /**
     * Per-instance list that holds only the single placeholder row added in onCreateView.
     */
    private ArrayList<Object> items;

    public CouponFragment() {
        //default constructor
    }

    /**
     * Anchors the hint on the current list view. Before onCreateView, resources is null and this
     * throws; after onDestroy, the context and anchor passed on are null.
     */
    public static void showCouponDetail() {
        AppUtils.showHint(context, resources.getString(R.string.coupon_detail), resources.getString(R.string.coupon_detail_description), recyclerView);
    }

    /**
     * Builds three sample matches, wraps them in one coupon and shows it. This uses the static
     * context and resources, so onCreateView must have run first.
     */
    public static void loadDemoCoupons() {
        // The three sample matches differ only in id (1 to 3), teams and league; date, odd,
        // outcome and the "126" value come from the same strings for all three.
        Match sub1 = new Match(context, "1", resources.getString(R.string.match_date), resources.getString(R.string.a_team),
                resources.getString(R.string.b_team), "wait", resources.getString(R.string.match_odd),
                resources.getString(R.string.match_outcome), resources.getString(R.string.a_league), "126", false, true, true, 0);
        Match sub2 = new Match(context, "2", resources.getString(R.string.match_date), resources.getString(R.string.c_team),
                resources.getString(R.string.d_team), "wait", resources.getString(R.string.match_odd),
                resources.getString(R.string.match_outcome), resources.getString(R.string.b_league), "126", false, true, true, 0);
        Match sub3 = new Match(context, "3", resources.getString(R.string.match_date), resources.getString(R.string.e_team),
                resources.getString(R.string.f_team), "wait", resources.getString(R.string.match_odd),
                resources.getString(R.string.match_outcome), resources.getString(R.string.c_league), "126", false, true, true, 0);

        ArrayList<Match> subMatches = new ArrayList<>();
        subMatches.add(sub1);
        subMatches.add(sub2);
        subMatches.add(sub3);

        // Arguments follow the order MatchFragment uses for server coupons: total outcome, coupon
        // id, status, played count, title, date, system text, sub-matches, price and column count.
        Match coupon = new Match("1.300,00", "4", "wait", "126", resources.getString(R.string.coupon_title),
                "", "2,3", subMatches, 0, 4);

        // Shown at once, with no request or credit check, unlike the purchase path in
        // MatchFragment.
        showCouponDialog(coupon);
    }

    /**
     * Sets up this view's list each time onCreateView runs.
     */
    private void setupRecyclerView() {
        // Built for each view, over this view's items and context.
        if (items != null) {
            // The coupon click is the only action wired here; match clicks and locked-match clicks
            // are ignored.
            adapter = new MatchAdapter(context, items, new MatchAdapter.MatchClickListener() {
                @Override
                public void onCouponClick() {
                    loadDemoCoupons();
                }

                @Override
                public void onMatchClick(Match match) {
                    // no action
                }

                @Override
                public void onLockedMatchClick(Match match, int position) {
                    // no action
                }

            });
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 rows that left the screen ready for reuse without rebinding.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads resources without a check once the Activity test passes, so onCreateView must have
     * run.
     */
    @SuppressLint("SetTextI18n")
    private static void showCouponDialog(final Match coupon) {

        // Shows nothing unless the context is a live Activity; after onDestroy the context is
        // null, the instanceof test fails and the call returns silently.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {

            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_coupon_details);
            // A transparent window background leaves only the layout's own drawing around the
            // content.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView tvCouponDetail = dialog.findViewById(R.id.coupon_detail);
            TextView tvCouponSystemDetail = dialog.findViewById(R.id.coupon_system_details);

            String cTotalRate = resources.getString(R.string.coupon_total_rate);
            // The %total_coupon_rate% placeholder in the resource string is replaced by the
            // coupon's total rate.
            cTotalRate = cTotalRate.replace("%total_coupon_rate%", coupon.getCouponTotalRate());

            tvCouponDetail.setText(coupon.getLeagueName() + "\n" + cTotalRate);

            String combineText = coupon.getCombineText();
            // The exact text "false" selects the combine label. Any other text gives two lines:
            // for "2,3", the system label, a space and 2,3, then the colon label, ": " and the
            // order.
            if (combineText.equals("false")) {
                tvCouponSystemDetail.setText(resources.getString(R.string.combine));
            } else {
                tvCouponSystemDetail.setText(resources.getString(R.string.system) + " " + combineText + "\n" + resources.getString(R.string.colon) + ": " + coupon.getOrder());
            }

            ListView list = dialog.findViewById(R.id.coupon_detail_list);
            // This local adapter shadows the static field, so the list's own adapter is not
            // touched.
            CouponDetailAdapter adapter = new CouponDetailAdapter(coupon.getSubMatches(), context);
            list.setAdapter(adapter);

            dialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_app_intro, container, false);

        recyclerView = v.findViewById(R.id.demo_list);
        // getContext may return null when the fragment is detached, while requireContext on the
        // next line throws in that case.
        context = getContext();
        resources = AppUtil.localize(requireContext()).getResources();

        items = new ArrayList<>();
        // The list holds only this placeholder; MatchAdapter decides how a Match(true) row is
        // drawn and when onCouponClick fires.
        items.add(new Match(true));
        setupRecyclerView();

        return v;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog, the list and the context belong to the activity that goes with this fragment.
        if (dialog != null)
            dialog.dismiss();
        // Once these are null, showCouponDialog returns without showing anything, and the fields
        // no longer refer to views of a destroyed activity.
        dialog = null;
        adapter = null;
        recyclerView = null;
        context = null;
    }
}
