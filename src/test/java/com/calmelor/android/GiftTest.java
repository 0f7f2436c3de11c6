package com.calmelor.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calmelor.android.All_Activity.Main_A;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Test
    public void giftDialogRatesTheAppForTenCredits() throws Exception {
        Main_A main = Host.toMain("newbie@example.com", "newbie1234");
        // Waits for the gift dialog to show its description before answering yes.
        Host.until(() -> Host.dialog() != null && Host.withText(Host.dialog(), main.getString(R.string.gift_credit_description)) != null);
        Host.withText(Host.dialog(), main.getString(R.string.yes)).performClick();

        // Accepting launches the Play Store listing for this package through a market link.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.calmelor.android", store.getDataString());
        assertEquals(main.getString(R.string.that_all) + " \uD83D\uDE09", Host.toast());
        // Both database writes are asynchronous, so the flag and the new balance of 60 are polled.
        Host.until(() -> Boolean.TRUE.equals(Host.read("users/newbie/rewarded_promotion")));
        Host.until(() -> ((Number) Host.read("users/newbie/credit")).intValue() == 60);
    }
}
