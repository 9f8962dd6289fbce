/*
 * Precomputes, for each of the 2787 entries in BitPatterns.PATTERNS, eight runs of equal bits read
 * from the lowest bit upward, each scaled by 1/17.
 */
package talnolor;

import java.lang.reflect.Array;

public final class BitWeightTable {
    public static final float[][] WEIGHTS;

    static {
        int[] dimensions = {2787, 8};
        float[][] fArr = (float[][]) Array.newInstance(float.class, dimensions);
        for (int i = 0; i < 2787; i++) {
            int i2 = BitPatterns.PATTERNS[i];
            int i3 = i2 & 1;
            for (int i4 = 0; i4 < 8; i4++) {
                float f = 0.0f;
                while ((i2 & 1) == i3) {
                    f += 1.0f;
                    i2 >>= 1;
                }
                // Runs fill the row from the last slot backward. If a pattern's low bits end in
                // 0011, the first run has length 2, so index 7 gets 2/17.
                fArr[i][7 - i4] = f / 17.0f;
                i3 = i2 & 1;
            }
        }
        WEIGHTS = fArr;
    }
}
