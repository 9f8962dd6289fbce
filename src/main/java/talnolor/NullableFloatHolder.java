/*
 * Holds one mutable boxed Float, which stays null until assigned.
 */
package talnolor;

public final class NullableFloatHolder {
    public Float value;
}
