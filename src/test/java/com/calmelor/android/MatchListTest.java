package com.calmelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.Code_Classes.AppConfig;
import com.google.android.gms.ads.nativead.NativeAd;

import app.matches.adapter.Match;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MatchListTest {
    private Main_A main;

    @Before
    public void setUp() throws Exception {
        main = Host.toMain("demo@example.com", "demo1234");
    }

    @Test
    public void matchListLocksUnlocksAddsAdsAndRefreshesToEmpty() throws Exception {
        // 107 has no odd yet; one ad after every five rows
        assertEquals(7, AppConfig.matches.size());
        assertTrue(AppConfig.matches.get(5) instanceof NativeAd);
        assertTrue(((Match) AppConfig.matches.get(0)).isLocked());
        assertFalse(((Match) AppConfig.matches.get(1)).isLocked());
        View row = Host.row(main, 0, 0);
        assertEquals("Unlock this match for 10 credits", Host.text(row, R.id.match_description));
        assertEquals("126 people played this match", Host.text(row, R.id.match_played_count));

        Host.server.data.put("matches", new JSONArray());
        SwipeRefreshLayout refresh = Host.page(main, 0).findViewById(R.id.refreshLayout);
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Host.until(() -> !refresh.isRefreshing());
        assertEquals(View.VISIBLE, Host.page(main, 0).findViewById(R.id.no_data_text).getVisibility());
        assertEquals(View.GONE, Host.page(main, 0).findViewById(R.id.match_list).getVisibility());
    }
}
