/*
 * Wraps one raw LinkedHashMap, created empty, that keeps insertion order.
 */
package talnolor;

import java.util.LinkedHashMap;

public final class LinkedMapHolder {
    public final LinkedHashMap map = new LinkedHashMap();
}
