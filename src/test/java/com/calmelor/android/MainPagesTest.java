/*
 * Opens Main_A as the demo user and checks its five pages, how the bottom bar and the pager stay
 * in step, the credit label, the banner area and the buy-credits shortcut. Pressing back twice
 * must exit. Once the activity is destroyed, a later database change to the credit must not reach
 * AppConfig.userCredit.
 */
package com.calmelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.Code_Classes.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {
    private Main_A main;

    @Before
    public void setUp() throws Exception {
        main = Host.toMain("demo@example.com", "demo1234");
    }

    @Test
    public void mainShowsFivePagesCreditAndBanner() throws Exception {
        ViewPager pager = main.findViewById(R.id.viewPager);
        ViewGroup bar = main.findViewById(R.id.bottomBar);
        assertEquals(5, pager.getAdapter().getCount());
        // Bottom bar children map to pager pages by index, and a click moves the pager.
        bar.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // Moving the pager also updates which bottom bar item is selected.
        pager.setCurrentItem(1);
        assertTrue(bar.getChildAt(1).isSelected());
        assertFalse(bar.getChildAt(3).isSelected());

        assertEquals("40 ", ((TextView) main.findViewById(R.id.user_credit)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adViewLayout).getVisibility());

        main.findViewById(R.id.buy_credits).performClick();
        assertEquals(2, pager.getCurrentItem());

        // The first back press only warns with a toast; StartTest.exitsOn then checks that the
        // second one exits.
        main.onBackPressed();
        assertEquals(main.getString(R.string.tap_exit), Host.toast());
        assertTrue(StartTest.exitsOn(main::onBackPressed));

        // once Main_A is gone, credit changes no longer reach it
        new Instrumentation().callActivityOnDestroy(main);
        // Host.write idles the main looper after writing, so any listener still attached would
        // already have run.
        Host.write("users/demo/credit", 99);
        Host.pass(java.time.Duration.ofMillis(100));
        // The cached credit stays at the 40 shown before, so the activity's credit listener is
        // detached on destroy.
        assertEquals(40, AppConfig.userCredit);
    }
}
