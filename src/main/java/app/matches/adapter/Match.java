/*
 * Builds the display model for one list row and normalizes its text when it is constructed. The
 * no-argument constructor makes a placeholder row and the boolean one a waiting-coupon row with no
 * data. The long one builds a single match, and the ten-argument one a coupon with sub-matches.
 * Names pass through localizeName, which rewrites words from AppConfig.nameReplacements unless the
 * app language is "tr"; countries also go through translateCountries and odds through formatOdd.
 * pickColorIndex shares AppConfig.lastColorIndex between instances, so rows built one after
 * another get different colour indexes.
 */
package app.matches.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.calmelor.android.Code_Classes.AppConfig;
import com.calmelor.android.Code_Classes.AppUtils;
import com.calmelor.android.R;

import java.util.ArrayList;
import java.util.Random;

public class Match {

    private String code, leagueName, secondaryName, homeTeam, awayTeam, totalRate, couponTotalRate, summary, country, oddText, status,
            startTime, combineText, playedCount;

    private int credit, colorIndex, order;

    private boolean coupon, placeholder = false, locked, premium, waitingCoupon = false;

    private ArrayList<Match> subMatches;

    /**
     * Leaves every text field null; the adapter shows fixed resource strings for placeholder rows
     * and reads no text from them.
     */
    public Match() {
        placeholder = true;
    }

    public Match(boolean waitingCoupon) { this.waitingCoupon = waitingCoupon; }

    /**
     * homeTeam, awayTeam, rate and playedCount are split or trimmed here and must be non-null;
     * country must be non-null too unless the language is "tr". Team names keep only the part
     * before the first dash, so "Home - X" becomes "Home" before it is localized. A single match
     * always starts locked, and only setLocked opens it.
     */
    public Match(Context c, String code, String summary, String homeTeam, String awayTeam, String status, String oddText,
                 String rate, String country, String playedCount, boolean coupon, boolean premium, boolean timePassed, int credit) {

        this.code = code;
        this.summary = summary;
        this.homeTeam = localizeName(trimBeforeDash(homeTeam));
        this.awayTeam = localizeName(trimBeforeDash(awayTeam));
        this.status = status;
        this.oddText = localizeName(oddText);
        this.totalRate = formatOdd(rate);
        this.locked = true;

        String after = localizeName(country);
        this.country = translateCountries(c, after);

        this.coupon = coupon;

        // A match whose time has passed keeps colorIndex 0 and leaves AppConfig.lastColorIndex
        // untouched, so it does not shift the alternation of later rows.
        if(!timePassed) this.colorIndex = pickColorIndex();

        this.credit = credit;
        // Blank input becomes "0"; any other input is kept as given, so " 7 " stays untrimmed.
        this.playedCount = playedCount.trim().equals("") ? "0" : playedCount;
        this.premium = premium;
    }

    /**
     * Coupon constructor. The coupon id is stored as secondaryName, and combineText is the
     * system text, which the adapter compares with "false". The coupon is locked only
     * while status is "wait", and colorIndex is always picked.
     */
    public Match(String rate, String couponId, String status, String playedCount, String leagueName, String startTime,
                 String combineText, ArrayList<Match> subMatches, int credit, int order) {

        this.couponTotalRate = formatOdd(rate);
        this.secondaryName = couponId;
        this.status = status;
        this.playedCount = playedCount.trim().equals("") ? "0" : playedCount;
        this.leagueName = localizeName(leagueName);
        this.startTime = startTime;
        this.subMatches = subMatches;
        this.locked = status.equals("wait");
        this.coupon = true;
        this.credit = credit;
        this.combineText = combineText;
        this.order = order;

        this.colorIndex = pickColorIndex();
    }

    /**
     * Returns the input unchanged when the language is "tr" or no replacements are loaded.
     * Otherwise it runs three passes: substring replacement of every key inside the lowercased
     * text, whole-word replacement of words that still equal a key, and capitalizing each word and
     * each slash-separated part. Replacements apply in list order, so a later key can match text
     * an earlier one produced.
     */
    private String localizeName(String name) {
        if(!AppUtils.getLanguage().equals("tr")) {
            if(AppConfig.nameReplacements != null) {
                // Lowercasing first lets keys match in any case, but it also flattens the original
                // capitals: "FC" ends up as "Fc".
                String text = name.toLowerCase();

                for(NameReplacement replacement : AppConfig.nameReplacements) {
                    text = text.replace(replacement.getKey().toLowerCase(), replacement.getValue().toLowerCase());
                }

                text = capitalizeWords(text);

                StringBuilder sb = new StringBuilder();
                String[] words = text.split(" ");
                for (String word : words) {
                    boolean found = false;
                    for (NameReplacement replacement : AppConfig.nameReplacements) {
                        String key = replacement.getKey().toLowerCase();
                        String after = replacement.getValue().toLowerCase();
                        String w = word.toLowerCase();

                        if (key.equals(w)) {
                            sb.append(capitalizeWords(w.replace(key, after).toLowerCase()).trim());
                            sb.append(" ");

                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        sb.append(word);
                        sb.append(" ");
                    }
                }

                text = sb.toString().trim();
                text = capitalizeWords(text);

                text = text.trim();

                // Example: "Real/betis" splits into "Real" and "betis", the second becomes
                // "Betis", and the result is "Real/Betis". text.replace changes every occurrence
                // of a part, not only the one at its own position.
                String[] spl = text.split("/");
                for(String s : spl) {
                    String temp = s;

                    if(temp.length() >= 2) temp = temp.substring(0, 1).toUpperCase() + temp.substring(1);
                    else if(temp.length() == 1) temp = temp.toUpperCase();

                    text = text.replace(s, temp);
                }

                text = text.trim();
                name = text;
            }
        }

        return name;
    }

    /**
     * Pads a single decimal digit to two: "1.5" gives "1.50", while "2" and "1.25" pass through
     * unchanged. The dot is escaped because split takes a regular expression.
     */
    private String formatOdd(String odd) {
        String[] spl = odd.split("\\.");
        return spl.length > 1 && spl[1].length() == 1 ? odd + "0" : odd;
    }

    /**
     * Uppercases only the first character of each space-separated word and leaves the rest as is;
     * "ab c" gives "Ab C " with a trailing space, which callers trim.
     */
    private String capitalizeWords(String text) {
        String[] words = text.split(" ");
        StringBuilder sb = new StringBuilder();
        for(String word : words) {
            if(word.length() >= 2) {
                sb.append(word.substring(0, 1).toUpperCase());
                word = word.substring(1);
            } else if(word.length() == 1) word = word.toUpperCase();

            sb.append(word);
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Translates word by word: a word equal to an entry of countries_tr, ignoring case, is
     * replaced by the entry at the same index in countries_en, so the two arrays must stay
     * aligned. A multi-word entry can never match a single word. The loop does not stop at the
     * first hit.
     */
    private String translateCountries(Context c, String country) {
        if (AppUtils.getLanguage().equals("tr")) return country;

        Resources res = c.getResources();
        String[] turkishCountries = res.getStringArray(R.array.countries_tr);
        String[] englishCountries = res.getStringArray(R.array.countries_en);

        StringBuilder translated = new StringBuilder();
        String[] words = country.split(" ");
        // search
        for (String word : words) {
            String lower = word.toLowerCase();
            boolean found = false;
            for (int i = 0; i < turkishCountries.length; i++) {
                if (turkishCountries[i].toLowerCase().equals(lower)) {
                    translated.append(englishCountries[i]);
                    translated.append(" ");
                    found = true;
                }
            }

            if (!found) {
                translated.append(word);
                translated.append(" ");
            }
        }

        country = translated.toString();
        country = country.trim();
        return country;
    }

    private String trimBeforeDash(String s) {
        return s.split("-")[0].trim();
    }

    public boolean isPremium() {
        return premium;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getOrder() {
        return order;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<Match> getSubMatches() {
        return subMatches;
    }

    public int getCredit() {
        return credit;
    }

    public String getStatus() {
        return status;
    }

    public String getMatchTitle() {
        return homeTeam + " - " + awayTeam;
    }

    public String getOddText() {
        return oddText;
    }

    public String getMatchTotalRate() {
        return totalRate;
    }

    /**
     * Counts the given list, not this object: for status "wait" only premium entries count,
     * otherwise all of them do. With 5 sub-matches of which 2 are premium, "wait" gives 2 and
     * "win" gives 5. The list must be non-null.
     */
    public int countMatches(ArrayList<Match> list, String status) {
        if(status.equals("wait")) {
           int count = 0;
            for(int i = 0; i < list.size(); i++) {
                if(list.get(i).isPremium()) count++;
            }
            return count;
        }
        return list.size();
    }

    public boolean isWaitingCoupon() {
        return waitingCoupon;
    }

    public String getPlayedCount() {
        return playedCount;
    }

    /**
     * Draws 0, 1 or 2 and retries by recursion until the value differs from
     * AppConfig.lastColorIndex, then records it there. Two consecutive picks are therefore never
     * equal; when the last index is one of 0..2, each draw succeeds with probability 2/3.
     */
    public int pickColorIndex() {
        int index = new Random().nextInt(3);
        if (index == AppConfig.lastColorIndex) return pickColorIndex();
        AppConfig.lastColorIndex = index;
        return index;
    }

    public String getCombineText() {
        return combineText;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public String getCouponTotalRate() {
        return couponTotalRate;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public boolean isLocked() {
        return locked;
    }
}
