/*
 * Starts Main_A for a user who is offered the gift dialog and removes the Play Store package from
 * the device. Accepting the gift must then bring up a dialog asking to install the Play Store.
 */
package com.calmelor.android;

import static org.robolectric.Shadows.shadowOf;

import com.calmelor.android.All_Activity.Main_A;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftNoStoreTest {

    @Test
    public void withoutPlayStoreTheGiftAsksToInstallIt() throws Exception {
        Main_A main = Host.toMain("newbie@example.com", "newbie1234");
        // Host.toMain installed the store package, so it is removed only after sign-in has
        // finished.
        shadowOf(main.getPackageManager()).removePackage("com.android.vending");
        // Waits until the showing dialog contains the gift description text.
        Host.until(() -> Host.dialog() != null && Host.withText(Host.dialog(), main.getString(R.string.gift_credit_description)) != null);
        Host.withText(Host.dialog(), main.getString(R.string.yes)).performClick();
        Host.until(() -> Host.dialog() != null && Host.withText(Host.dialog(), main.getString(R.string.required_play_store_install)) != null);
    }
}
