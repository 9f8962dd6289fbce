/*
 * Typed read access over a PreferenceStore that holds values as strings. Booleans, ints and longs
 * are parsed from those strings and fall back to the caller's default when a value is missing or
 * unparsable, while string arrays are split on ':'. The constructor puts itself into the static
 * instance field, so that field holds the most recently built object.
 */
package talnolor;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;

public class AppPreferences {
    /**
     * Overwritten by each new instance in the constructor.
     */
    public static AppPreferences instance;

    public LiveDataState liveState;
    public final PreferenceStore store;

    public AppPreferences(PreferenceStore preferenceStore) {
        new ConnectionGroupConfigurations();
        liveState = new LiveDataState();
        instance = this;
        store = preferenceStore;
    }

    public LiveDataState getState() {
        throw null;
    }

    public int getMaxAntiViaCount() {
        throw null;
    }

    public int getMaxViaCount() {
        throw null;
    }

    public final boolean hasKey(String key) {
        return store.values.containsKey(key);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        PreferenceStore preferenceStore = this.store;

        // Fails fast with NullPointerException if the store is null.
        preferenceStore.getClass();
        // 2 marks "not set": a missing or non-numeric value leaves it at 2, so the default is
        // returned.
        int value = 2;
        try {
            // Integer.parseInt throws NumberFormatException for null and for non-numeric text, and
            // the catch turns both cases into the default.
            value = Integer.parseInt(preferenceStore.get(key, null));
        } catch (Exception e) {}

        // Only 0 and 1 count as false and true; a stored "5", for example, returns defaultValue.
        return value == 0 ? false : value == 1 ? true:
                defaultValue;
    }

    public final int getInt(String key, int defaultValue) {
        PreferenceStore preferenceStore = this.store;

        preferenceStore.getClass();
        try {
            // A missing key or text such as "abc" makes parseInt throw, so defaultValue is
            // returned.
            return Integer.parseInt(preferenceStore.get(key, null));
        } catch (Exception e) {}

        return defaultValue;
    }

    public final long getLong(String key, long defaultValue) {
        PreferenceStore preferenceStore = this.store;

        preferenceStore.getClass();
        try {
            return Long.parseLong(preferenceStore.get(key, null));
        } catch (Exception e) {}

        return defaultValue;
    }

    public final String getString(String key) {
        return this.store.get(key, null);
    }

    public final String getString(String key, String defaultValue) {
        return this.store.get(key, defaultValue);
    }

    public final String[] getStringArray(String key, String defaultValue) {
        String value = this.store.get(key, defaultValue);
        // Example: "a:b" gives ["a", "b"]; a null value gives an empty array instead of throwing.
        return value != null ? value.split(":") : new String[0];
    }
}
