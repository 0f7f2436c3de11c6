/*
 * Opens Main_A as the demo user and checks the match list page, page 0: lock state, row texts and
 * the native ad in the list. A refresh that fails must leave no dialog, and rebuilding the list
 * must keep a single ad. A refresh returning an empty array must swap the list for the no-data
 * text.
 */
package com.calmelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.Code_Classes.AppConfig;
import com.google.android.gms.ads.nativead.NativeAd;

import app.matches.adapter.Match;
import app.ui.MatchFragment2;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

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
        // Position 5 holds the ad, after the first five matches.
        assertTrue(AppConfig.matches.get(5) instanceof NativeAd);
        assertTrue(((Match) AppConfig.matches.get(0)).isLocked());
        assertFalse(((Match) AppConfig.matches.get(1)).isLocked());
        View row = Host.row(main, 0, 0);
        // Row 0 is locked, so it shows the unlock price instead of the match details.
        assertEquals("Unlock this match for 10 credits", Host.text(row, R.id.match_description));
        assertEquals("126 people played this match", Host.text(row, R.id.match_played_count));

        // a refresh that fails keeps the list and stops the spinner and the loading
        JSONArray matches = Host.server.data.getJSONArray("matches");
        // Storing a non-array value under matches makes the next refresh fail.
        Host.server.data.put("matches", "down");
        SwipeRefreshLayout refresh = Host.page(main, 0).findViewById(R.id.refreshLayout);
        Host.pull(refresh);
        // No loading dialog is left showing after the failed refresh.
        assertNull(Host.dialog());
        // The original matches are restored before the list is rebuilt.
        Host.server.data.put("matches", matches);
        // the list shown again, as a new view does, keeps its one ad
        MatchFragment2.refreshMatches(false, null);
        Host.pass(Duration.ofMillis(200));
        // Seven entries remain: six matches plus the one ad.
        assertEquals(7, AppConfig.matches.size());
        assertEquals(1, AppConfig.matches.stream().filter(item -> item instanceof NativeAd).count());

        // An empty array is a successful refresh that returns no matches.
        Host.server.data.put("matches", new JSONArray());
        Host.pull(refresh);
        // With nothing to show, the page shows its no-data text and hides the list.
        assertEquals(View.VISIBLE, Host.page(main, 0).findViewById(R.id.no_data_text).getVisibility());
        assertEquals(View.GONE, Host.page(main, 0).findViewById(R.id.match_list).getVisibility());
    }
}
