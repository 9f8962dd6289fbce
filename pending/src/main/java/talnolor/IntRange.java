/*
 * Closed integer range with step 1, bounded by first and last. A start greater than the end makes
 * the range empty, as EMPTY does with 1..0.
 */
package talnolor;

public final class IntRange extends IntProgression implements ClosedRange {

    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public final Comparable getStart() {
        return Integer.valueOf(this.first);
    }

    @Override
    public final Comparable getEndInclusive() {
        return Integer.valueOf(this.last);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof IntRange)) {
            return false;
        }
        // All empty ranges are equal whatever their bounds; for example, 5..2 equals 1..0.
        if (isEmpty() && ((IntRange) other).isEmpty()) {
            return true;
        }
        IntProgression progression = (IntRange) other;
        return this.first == progression.first && this.last == progression.last;
    }

    public final boolean contains(int value) {
        // Both ends are inclusive, so an empty range contains no value, because no v satisfies
        // first <= v <= last when first > last.
        return this.first <= value && value <= this.last;
    }

    @Override
    public final int hashCode() {
        // Empty ranges share -1 so that hashCode agrees with equals; otherwise 2..5 hashes to 2 *
        // 31 + 5 = 67.
        if (isEmpty()) {
            return -1;
        }
        return (this.first * 31) + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
