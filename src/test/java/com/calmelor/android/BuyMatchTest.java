/*
 * Signs the demo user in to Main_A and buys the first row on the match list page through its
 * purchase area. The test then waits for that match to unlock, for the database credit to reach 30
 * and for the on-screen credit to match. A second purchase, of a row whose price exceeds the
 * credit left, must leave that match locked and move the pager instead.
 */
package com.calmelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.Code_Classes.AppConfig;

import app.matches.adapter.Match;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuyMatchTest {
    private Main_A main;

    @Before
    public void setUp() throws Exception {
        main = Host.toMain("demo@example.com", "demo1234");
    }

    @Test
    public void buyingAMatchSpendsCreditAndUnlocksIt() throws Exception {
        Host.row(main, 0, 0).findViewById(R.id.purchase_layout).performClick();
        // The purchase finishes asynchronously through the backend stub, so the test polls instead
        // of asserting straight after the click.
        Host.until(() -> !((Match) AppConfig.matches.get(0)).isLocked());
        assertEquals(main.getString(R.string.success), Host.toast());
        // Host.read blocks until a single-value database event arrives, so this checks the stored
        // balance, not the label.
        Host.until(() -> ((Number) Host.read("users/demo/credit")).intValue() == 30);
        // The label text keeps a trailing space after the number, as the credit label on Main_A
        // also does for its initial value.
        Host.until(() -> "30 ".equals(((TextView) main.findViewById(R.id.user_credit)).getText().toString()));

        // 60 credits are more than the 30 left: the credits page, no request
        Host.row(main, 0, 6).findViewById(R.id.purchase_layout).performClick();
        assertEquals(main.getString(R.string.required_credit), Host.toast());
        // Page 2 of the pager is the one the buy-credits button also opens.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(((Match) AppConfig.matches.get(6)).isLocked());
    }
}
