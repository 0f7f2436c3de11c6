/*
 * Drives the new-data prompt end to end. The test logs in, then adds a match to the fake server so
 * that only matches are new, and waits for the matches-only prompt. Declining it records update
 * type 1 as ignored. The test then also changes a coupon sub-match, so both kinds are new, and
 * expects the combined prompt. Accepting that prompt loads the new match and the changed state
 * into AppConfig.
 */
package com.calmelor.android;

import static org.junit.Assert.assertTrue;

import com.calmelor.android.All_Activity.Main_A;
import com.calmelor.android.Code_Classes.AppConfig;

import app.matches.adapter.Match;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewDataTest {

    @Test
    public void newDataIsOfferedEveryThirtySecondsAndNotNowIgnoresThatKind() throws Exception {
        Main_A main = Host.toMain("demo@example.com", "demo1234");
        JSONArray matches = Host.server.data.getJSONArray("matches");
        // The first match is copied through its JSON text so the new entry is a separate object,
        // differing only in matchID "108".
        matches.put(new JSONObject(matches.getJSONObject(0).toString()).put("matchID", "108"));

        // The 45 limit leaves room for the thirty-second offer interval named in the test.
        Host.until(() -> Host.dialog() != null && Host.withText(Host.dialog(), main.getString(R.string.new_data_message_2)
                + "\n" + main.getString(R.string.how_update)) != null, 45);
        Host.dialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(AppConfig.ignoredUpdateTypes.contains(1));

        // a coupon match changes too: both kinds are new, which was not ignored
        Host.server.data.getJSONArray("coupons").getJSONObject(0).getJSONArray("coupons").getJSONObject(2).put("playable", true);
        Host.until(() -> Host.dialog() != null && Host.withText(Host.dialog(), main.getString(R.string.new_data_message_1)
                + "\n" + main.getString(R.string.how_update)) != null, 45);
        Host.withText(Host.dialog(), main.getString(R.string.update)).performClick();
        // After the update, match "108" must appear among the loaded rows, and coupon state "303"
        // must show the playable flag set above.
        Host.until(() -> AppConfig.matches.stream().anyMatch(row -> row instanceof Match && "108".equals(((Match) row).getCode())));
        Host.until(() -> AppConfig.matchStates.stream().anyMatch(state -> state.getId().equals("303") && state.isPlayable()));
    }
}
