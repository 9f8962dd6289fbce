/*
 * Immutable pair of ints with value equality, an XOR hash and a "first(second)" string form.
 */
package talnolor;

public class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        // The check uses instanceof, so a subclass instance with the same values compares equal.
        if (!(obj instanceof IntPair)) {
            return false;
        }
        IntPair intPair = (IntPair) obj;
        return intPair.first == this.first && intPair.second == this.second;
    }

    @Override
    public final int hashCode() {
        // Symmetric hash. For example, (1, 2) and (2, 1) both give 3, and any pair of equal values
        // gives 0.
        return this.first ^ this.second;
    }

    @Override
    public final String toString() {
        // For example, (3, 4) prints as "3(4)".
        StringBuilder sb = new StringBuilder();
        sb.append(this.first);
        sb.append("(");
        sb.append(this.second);
        sb.append(')');
        return sb.toString();
    }
}
