/*
 * Puts value under key, replacing any earlier one, and returns a new empty HashSet of the given
 * capacity.
 */
package talnolor;

import java.util.HashMap;
import java.util.HashSet;

public final class MapSetUtils {
    public static HashSet putAndCreateSet(HashMap map, String key, ValueRegistry.Entry value, int capacity) {
        map.put(key, value);
        return new HashSet(capacity);
    }
}
