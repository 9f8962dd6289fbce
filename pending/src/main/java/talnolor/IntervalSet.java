/*
 * Keeps a MutableVector of Interval values, backed initially by a 16-slot array. Interval is an
 * immutable [start, end] pair with value equality.
 */
package talnolor;

public final class IntervalSet {
    public final MutableVector<Interval> intervals = new MutableVector<>(new Interval[16]);

    public static final class Interval {
        public final int start;
        public final int end;

        /**
         * Construction requires start ≥ 0 and end ≥ start. For example, (2, 2) is accepted, while
         * (-1, 3) and (5, 4) throw IllegalArgumentException.
         */
        public Interval(int start, int end) {
            this.start = start;
            this.end = end;
            boolean z = false;
            if (start >= 0) {
                z = true;
            }
            if (!z) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            } else if (end < start) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Interval)) {
                return false;
            }
            Interval interval = (Interval) o;
            return this.start == interval.start && this.end == interval.end;
        }

        @Override
        public int hashCode() {
            // For example, (1, 2) hashes to 1·31 + 2 = 33.
            return (Integer.hashCode(this.start) * 31) + Integer.hashCode(this.end);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Interval(start=");
            sb.append(this.start);
            sb.append(", end=");
            return StringBuilderHelper.finish(sb, this.end, ')');
        }
    }
}
