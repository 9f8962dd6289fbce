/*
 * Two curve kinds, EXPONENTIAL and LINEAR, with ordinals in that order.
 */
package talnolor;

public enum AnimationCurve {
    EXPONENTIAL,
    LINEAR;

    private AnimationCurve() {
    }
}
