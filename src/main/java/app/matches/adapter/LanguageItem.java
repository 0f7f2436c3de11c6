/*
 * Immutable record for one language row: the name shown, the code LanguageAdapter passes to its
 * listener on a tap, and a flag drawable resource id.
 */
package app.matches.adapter;

public class LanguageItem {
    private final String name;
    private final String code;
    private final int flagResId;

    public LanguageItem(String name, String code, int flagResId) {
        this.name = name;
        this.code = code;
        this.flagResId = flagResId;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getFlagResId() {
        return flagResId;
    }
}
