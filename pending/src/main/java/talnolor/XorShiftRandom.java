/*
 * Pseudo-random int generator with five words of xorshift state, plus a counter added to each
 * output. The constructor seeds the state from two ints and draws and drops 64 outputs before use.
 */
package talnolor;

import java.io.Serializable;

public final class XorShiftRandom extends RandomBase implements Serializable {
    private static final long serialVersionUID = 0;
    public int counter;
    public int stateA;
    public int stateB;
    public int stateC;
    public int stateD;
    public int stateE;

    public XorShiftRandom(int seed1, int seed2) {
        this.stateA = seed1;
        this.stateB = seed2;
        this.stateE = ~seed1;
        this.counter = (seed1 << 10) ^ (seed2 >>> 4);
        if (((seed1 | seed2 | 0 | 0 | (~seed1)) != 0 ? (char) 1 : (char) 0) != 0) {
            // Draws and discards 64 values so the state is mixed before the first value is
            // returned.
            for (int round = 0; round < 64; round++) {
                nextInt();
            }
            return;
        }
        throw new IllegalArgumentException("Initial state must have at least one non-zero element.".toString());
    }

    @Override
    public final int nextBits(int bitCount) {
        // Keeps the top bitCount bits of nextInt. For bitCount 0 the mask (-0)>>31 is 0, so the
        // result is 0; for 1 to 32 the mask is all ones. Example: bitCount 8 shifts right by 24,
        // leaving a value from 0 to 255.
        return (-bitCount) >> 31 & (nextInt() >>> (32 - bitCount));
    }

    @Override
    public final int nextInt() {
        int oldA = this.stateA;
        int mixed = oldA ^ (oldA >>> 2);
        this.stateA = this.stateB;
        this.stateB = this.stateC;
        this.stateC = this.stateD;
        int oldE = this.stateE;
        this.stateD = oldE;
        int lastE = this.stateE;
        // The new E is old E xor (old E << 4) xor mixed xor (mixed << 1), where mixed is old A xor
        // (old A >>> 2). The other four words each shift down one slot.
        int newE = ((lastE << 4) ^ (mixed ^ (mixed << 1))) ^ oldE;
        this.stateE = newE;
        // The counter grows by 362437 on each call and wraps on overflow; it is added to the new E
        // to form the output.
        int newCounter = this.counter + 362437;
        this.counter = newCounter;
        return newE + newCounter;
    }
}
