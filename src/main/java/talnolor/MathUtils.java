/*
 * Linear remap: subtracts aMin, scales, then adds bMin. Example: lerp(5, 1, 2, 3) = (5 - 1) * 2 +
 * 3 = 11.
 */
package talnolor;

public final class MathUtils {
    public static float lerp(float v, float aMin, float scale, float bMin) {
        return ((v - aMin) * scale) + bMin;
    }
}
