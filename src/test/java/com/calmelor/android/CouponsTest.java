/*
 * Signs the demo user in to Main_A and exercises the coupons page, page 1 of the pager. The test
 * checks the seeded list, opens the detail dialog of an unlocked coupon, then buys the locked one
 * and checks its detail. After that it makes a pull-to-refresh fail, then one return six coupons,
 * and counts the ads placed among them.
 */
package com.calmelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.Code_Classes.AppConfig;
import com.google.android.gms.ads.nativead.NativeAd;

import app.matches.adapter.Match;
import app.ui.MatchFragment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    private Main_A main;

    @Before
    public void setUp() throws Exception {
        main = Host.toMain("demo@example.com", "demo1234");
    }

    @Test
    public void couponsListBuyAndDetail() throws Exception {
        // The seeded coupon list starts with a locked coupon followed by an unlocked one.
        Match waiting = (Match) AppConfig.couponItems.get(0);
        Match won = (Match) AppConfig.couponItems.get(1);
        assertTrue(waiting.isLocked());
        assertFalse(won.isLocked());
        assertEquals("Coupon 1", waiting.getLeagueName());
        assertEquals("x2", Host.text(Host.row(main, 1, 0), R.id.match_count));

        // On an unlocked row the unlocked area opens the detail dialog; ShadowDialog returns the
        // most recently created dialog.
        Host.row(main, 1, 1).findViewById(R.id.unlocked_layout).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals(2, ((ListView) detail.findViewById(R.id.coupon_detail_list)).getAdapter().getCount());
        // Before the purchase the details line joins the system values and the column count on two
        // lines.
        assertEquals("System 2,3\nColumns: 4", ((TextView) detail.findViewById(R.id.coupon_system_details)).getText().toString());
        detail.dismiss();

        Host.row(main, 1, 0).findViewById(R.id.purchase_layout).performClick();
        // Buying unlocks the first coupon asynchronously and lowers the stored credit, so both are
        // polled.
        Host.until(() -> !((Match) AppConfig.couponItems.get(0)).isLocked());
        Host.until(() -> ((Number) Host.read("users/demo/credit")).intValue() == 15);
        // Gives the list time to rebind the bought row, so its unlocked area is the one clicked.
        Host.pass(Duration.ofMillis(200));
        Host.row(main, 1, 0).findViewById(R.id.unlocked_layout).performClick();
        detail = ShadowDialog.getLatestDialog();
        // The bought coupon's detail lists three sub-matches, and the details line shows the
        // combine text instead of a system line.
        assertEquals(3, ((ListView) detail.findViewById(R.id.coupon_detail_list)).getAdapter().getCount());
        assertEquals(main.getString(R.string.combine), ((TextView) detail.findViewById(R.id.coupon_system_details)).getText().toString());
        detail.dismiss();

        // a refresh that fails keeps the list and stops the spinner and the loading
        JSONArray coupons = Host.server.data.getJSONArray("coupons");
        // Storing a non-array value under coupons makes the next refresh fail to read a list.
        Host.server.data.put("coupons", "down");
        SwipeRefreshLayout refresh = Host.page(main, 1).findViewById(R.id.refreshLayout);
        // Host.pull calls the refresh listener directly and waits until the spinner stops.
        Host.pull(refresh);
        assertNull(Host.dialog());
        // The failed refresh leaves the two coupons already loaded.
        assertEquals(2, AppConfig.couponItems.size());

        // six coupons get one ad, and showing the list again, as a new view does, keeps one
        for (int i = 0; i < 4; i++) coupons.put(coupons.getJSONObject(1));
        // The list now holds six coupons: the two originals plus four copies of the second.
        Host.server.data.put("coupons", coupons);
        Host.pull(refresh);
        // Rebuilding the list, as a new view does, must not add a second ad.
        MatchFragment.refreshCoupons(false, null);
        Host.pass(Duration.ofMillis(200));
        // Seven entries: six coupons plus one native ad.
        assertEquals(7, AppConfig.couponItems.size());
        assertEquals(1, AppConfig.couponItems.stream().filter(item -> item instanceof NativeAd).count());
    }
}
