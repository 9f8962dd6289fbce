/*
 * Wraps a long text unit type and names it in toString. The value 0 is "Unspecified", 4294967296
 * (1 shifted left by 32) is "Sp", 8589934592 (2 shifted left by 32) is "Em", and every other value
 * is "Invalid".
 */
package talnolor;

public final class TextUnit2 {
    public final long value;

    public TextUnit2(long value) {
        
        this.value = value;
    }

    public static final boolean isSame(long first, long second) {
        return first == second;
    }

    public static String describe(long type) {
        // Example: describe(8589934592L) returns "Em"; describe(1L) matches none of the three and
        // returns "Invalid".
        return isSame(type, 0L) ? "Unspecified" : isSame(type, 4294967296L) ? "Sp" : isSame(type, 8589934592L) ? "Em" : "Invalid";
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (!(obj instanceof TextUnit2)) {
            return false;
        }
        // Equality uses the raw long, matching hashCode, so two wrappers of the same value are
        // equal and hash alike.
        if (this.value == ((TextUnit2) obj).value) {
            z = true;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return describe(this.value);
    }
}
