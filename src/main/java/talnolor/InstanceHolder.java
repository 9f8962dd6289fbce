/*
 * Holds one shared InstanceHolder in a mutable static field, null until something assigns it.
 */
package talnolor;

public final class InstanceHolder {
    public static InstanceHolder instance;
}
