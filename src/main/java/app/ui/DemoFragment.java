/*
 * Shows a one-row introductory list built from a no-argument Match, and offers two static methods
 * that show hints anchored on views that MatchAdapter stores in highlightViews. onCreateView sets
 * the static context and resources that these methods read, so it must run first.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmelor.android.R;
import com.calmelor.android.Code_Classes.AppUtil;
import com.calmelor.android.Code_Classes.AppUtils;

import app.matches.adapter.Match;
import app.matches.adapter.MatchAdapter;

import java.util.ArrayList;

public class DemoFragment extends Fragment {

    @SuppressLint("StaticFieldLeak")
    private static MatchAdapter adapter;
    private static RecyclerView recyclerView;
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static Resources resources;
    private ArrayList<Object> items;

    public DemoFragment() {
        //default constructor
    }

    /**
     * Relies on onCreateView having set context and resources, and on MatchAdapter.highlightViews holding
     * its first entry.
     */
    public static void showKeyInfo() {
        AppUtils.showHint(context, resources.getString(R.string.s_k), resources.getString(R.string.s_k_description), MatchAdapter.highlightViews.get(0));
    }

    /**
     * Uses the second highlighted view, so highlightViews must hold at least two entries; this
     * hint has no title.
     */
    public static void showTotalCount() {
        AppUtils.showHint(context, null, resources.getString(R.string.total_match_show_count), MatchAdapter.highlightViews.get(1));

    }

    private void setupRecyclerView() {
        // Only the first call builds the adapter. A later view keeps that adapter, with its first
        // items and context, and the new view's items are not passed on.
        if (items != null && adapter == null) {
            // A null listener is passed, so no click handler is supplied from here.
            adapter = new MatchAdapter(context, items, null);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_app_intro, container, false);

        recyclerView = v.findViewById(R.id.demo_list);
        context = getContext();
        resources = AppUtil.localize(requireContext()).getResources();

        items = new ArrayList<>();
        // This no-argument Match is the only row; MatchAdapter decides how it is drawn.
        items.add(new Match());
        setupRecyclerView();

        return v;

    }
}
