/*
 * Holds a single shared DefaultHolder built on BaseHolder, reachable through INSTANCE.
 */
package talnolor;

public final class DefaultHolder extends BaseHolder {
    public static final DefaultHolder INSTANCE = new DefaultHolder();
}
