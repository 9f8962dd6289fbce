/*
 * Holds one shared empty LongKeyedMap with zero size and empty arrays.
 */
package talnolor;

public final class EmptyHolder2 {
    public static final LongKeyedMap EMPTY = new LongKeyedMap(0, new long[0], new Object[0]);
}
