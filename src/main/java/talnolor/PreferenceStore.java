package talnolor;

import java.util.HashMap;
import java.util.Map;

/**
 * The key-value store behind the app's config: the keys of the shipped config file.
 */
public class PreferenceStore {
    public final Map<String, String> values;

    public PreferenceStore(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    public String get(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }
}
