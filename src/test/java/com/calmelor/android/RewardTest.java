/*
 * Checks that watching the video from the first package row adds its reward. The test expects the
 * demo user's credit to reach 42 both in the database and in the credit label.
 */
package com.calmelor.android;

import android.widget.ListView;

import com.calmelor.android.All_Activity.Main_A;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    @Test
    public void watchingAVideoAddsItsReward() throws Exception {
        Main_A main = Host.toMain("demo@example.com", "demo1234");
        ListView list = Host.page(main, 2).findViewById(R.id.package_list);
        Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        list.getAdapter().getView(0, null, list).performClick();
        Host.until(() -> ((Number) Host.read("users/demo/credit")).intValue() == 42);
        // The label text is expected with a trailing space.
        Host.until(() -> "42 ".equals(Host.text(main.getWindow().getDecorView(), R.id.user_credit)));
    }
}
