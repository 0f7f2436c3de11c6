package app.matches.adapter;

/**
 * A Turkish word and its English replacement; lower priorities are applied first.
 */
public class NameReplacement {
    private final String key;
    private final String value;
    private final int priority;

    public NameReplacement(String key, String value, int priority) {
        this.key = key;
        this.value = value;
        this.priority = priority;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getPriority() {
        return priority;
    }
}
