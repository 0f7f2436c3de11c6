/*
 * Checks the package list and the credit purchase flow for the demo user. The list shows a
 * watch-video row followed by credit packages with billing prices. An unpaid click stores nothing
 * and adds no credit. After setPaid(true), the click stores the purchase, sends it for
 * verification, and ends with an error toast, with the stored purchase cleared and the credit
 * unchanged.
 */
package com.calmelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.Code_Classes.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PackagesTest {
    private Main_A main;

    @Before
    public void setUp() throws Exception {
        main = Host.toMain("demo@example.com", "demo1234");
    }

    @Test
    public void packagesComeFromDatabaseAndBillingAndBuyOnlyWhenPaid() {
        ListView list = Host.page(main, 2).findViewById(R.id.package_list);
        // Four rows must be listed, and the second package must have its billing details fetched,
        // before its price can be read.
        Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4 && AppConfig.packages.get(1).isFetched());
        // Advances app time a little before the row views are built.
        Host.pass(Duration.ofMillis(100));
        View watch = list.getAdapter().getView(0, null, list);
        assertEquals(main.getString(R.string.watch_video), Host.text(watch, R.id.package_title));
        View fifty = list.getAdapter().getView(1, null, list);
        assertEquals("50 Credits", Host.text(fifty, R.id.package_title));
        // The price is expected with a decimal comma.
        assertEquals("29,99", Host.text(fifty, R.id.package_price));

        SharedPreferences preferences = main.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        fifty.performClick();
        Host.pass(Duration.ofSeconds(2));
        assertNull(preferences.getString(AppConfig.purchaseDataKey, null));
        // Credit stays at 40 because the unpaid click did not buy anything.
        assertEquals(40, ((Number) Host.read("users/demo/credit")).intValue());

        java.util.List<String> stored = new java.util.ArrayList<>();
        // Records every key=value written to preferences. The purchase is cleared again once
        // verification fails, so reading the preferences afterwards would miss it.
        SharedPreferences.OnSharedPreferenceChangeListener watcher = (changed, key) -> stored.add(key + "=" + changed.getString(key, null));
        preferences.registerOnSharedPreferenceChangeListener(watcher);
        d.e.a.k.setPaid(true);
        fifty.performClick();
        // The paid click must first store the bought product id "credits_50" under the purchase
        // key.
        Host.until(() -> stored.contains(AppConfig.purchaseDataKey + "=credits_50"));
        // sent for verification, which the server refuses: no credit, the stored purchase cleared
        Host.until(() -> main.getString(R.string.error_occurred_try_again).equals(Host.toast()));
        assertNull(preferences.getString(AppConfig.purchaseSignatureKey, null));
        assertEquals(40, ((Number) Host.read("users/demo/credit")).intValue());
    }
}
