/*
 * Holds one constant, the default icon size of 24, as a float.
 */
package talnolor;

public final class DefaultIconSize {
    public static final float defaultSize = 24.0f;
}
