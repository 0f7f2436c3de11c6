/*
 * Checks that a purchase left in preferences before start is sent for verification when the main
 * screen opens. The server refuses it, so both stored keys are removed and an error toast is
 * shown.
 */
package com.calmelor.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.Code_Classes.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PendingPurchaseTest {

    @Test
    public void storedPurchaseIsVerifiedOnNextStartAndCleared() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes at once, so the purchase is in place before the app reads it.
        preferences.edit().putString(AppConfig.purchaseDataKey, "credits_50").putString(AppConfig.purchaseSignatureKey, "receipt").commit();
        Main_A main = Host.toMain("demo@example.com", "demo1234");
        Host.until(() -> !preferences.contains(AppConfig.purchaseDataKey) && !preferences.contains(AppConfig.purchaseSignatureKey));
        assertEquals(main.getString(R.string.error_occurred_try_again), Host.toast());
    }
}
