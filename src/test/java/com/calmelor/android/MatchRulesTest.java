/*
 * Checks how Match rows render their text, lock state, counts and background colours under
 * Robolectric. Match reads shared static settings on AppConfig: language and nameReplacements are
 * set before each Match is built, and the English and Turkish rows in the first test differ only
 * in that setting. Sub-match rows are built with the context constructor. Coupon rows are built
 * with the constructor that takes a list of sub-matches. The assertions cover both kinds.
 */
package com.calmelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calmelor.android.Code_Classes.AppConfig;

import app.matches.adapter.Match;
import app.matches.adapter.NameReplacement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the same row on each call. The English test expects the lower-case away team
     * "fenerbahçe" to be capitalised, the odd "2.5 üst" to be replaced, the country to be
     * translated and the rate "1.5" to come back as "1.50".
     */
    private Match match() {
        return new Match(context, "1", "16.12.2026 - 20:00", "Galatasaray - GS", "fenerbahçe", "wait", "2.5 üst",
                "1.5", "İngiltere Premier Lig", " ", false, true, false, 10);
    }

    @Test
    public void englishRowsTranslateNamesAndCountriesTurkishRowsKeepThem() {
        // The English row expects "2.5 üst" to come out as "2.5 Over", so the expected odd text
        // depends on this pair. The "Premier" pair maps a word to itself and leaves "Premier" as
        // it is.
        AppConfig.nameReplacements = new ArrayList<>(Arrays.asList(new NameReplacement("Üst", "Over", 1),
                new NameReplacement("Premier", "Premier", 2)));
        AppConfig.language = "en";
        Match english = match();
        assertEquals("Galatasaray - Fenerbahçe", english.getMatchTitle());
        assertEquals("2.5 Over", english.getOddText());
        assertEquals("England Premier Lig", english.getCountry());
        assertEquals("1.50", english.getMatchTotalRate());
        assertEquals("0", english.getPlayedCount());
        assertTrue(english.isLocked());

        // A fresh row is built after switching to Turkish, and every input comes back unchanged,
        // including the lower-case team name.
        AppConfig.language = "tr";
        Match turkish = match();
        assertEquals("Galatasaray - fenerbahçe", turkish.getMatchTitle());
        assertEquals("2.5 üst", turkish.getOddText());
        assertEquals("İngiltere Premier Lig", turkish.getCountry());
    }

    @Test
    public void couponLocksOnlyWhileWaitingAndCountsPlayableMatchesThen() {
        AppConfig.language = "tr";
        Match playable = match();
        // A second sub-match with different flags, so the coupon's counts can tell the two
        // sub-matches apart.
        Match other = new Match(context, "2", "", "A", "B", "wait", "1", "2", "", "1", false, false, true, 0);
        ArrayList<Match> subMatches = new ArrayList<>(Arrays.asList(playable, other));
        // Coupon rows take the same two sub-matches. The coupon with status "wait" is expected to
        // lock, and the one with status "win" is not.
        Match waiting = new Match("2", "201", "wait", "5", "League", "", "false", subMatches, 10, 1);
        Match won = new Match("1.25", "202", "win", "", "League", "", "2,3", subMatches, 10, 4);
        assertTrue(waiting.isLocked());
        assertFalse(won.isLocked());
        // Counting by "wait" finds one of the two sub-matches, while counting by "win" finds both.
        assertEquals(1, waiting.countMatches(subMatches, "wait"));
        assertEquals(2, won.countMatches(subMatches, "win"));
        assertEquals("2", waiting.getCouponTotalRate());
        assertEquals("1.25", won.getCouponTotalRate());
        assertEquals("0", won.getPlayedCount());
    }

    @Test
    public void consecutiveRowsNeverShareABackground() {
        AppConfig.language = "tr";
        // Each new row must take a colour index different from the row built just before it,
        // across 21 constructions.
        int last = new Match(context, "1", "", "A", "B", "wait", "1", "2", "", "1", false, false, false, 0).getColorIndex();
        for (int i = 0; i < 20; i++) {
            int next = new Match("2", "1", "wait", "1", "L", "", "false", new ArrayList<>(), 1, 1).getColorIndex();
            assertNotEquals(last, next);
            last = next;
        }
    }
}
