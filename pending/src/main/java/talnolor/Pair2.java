/*
 * Holds two untyped values, and the no-argument constructor fills both with EmptyValue.INSTANCE.
 */
package talnolor;

public final class Pair2 {
    public final Object first;
    public final Object second;

    public Pair2(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    public Pair2() {
        this(EmptyValue.INSTANCE, EmptyValue.INSTANCE);
    }

}
