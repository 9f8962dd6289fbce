/*
 * Readable property that can also be written, either through set or through a Setter that doubles
 * as a one-argument function.
 */
package talnolor;

public interface Settable<V> extends ReadableProperty<V>, MutableMember {
    Settable.Setter<V> getSetter();

    void set(V value);

    interface Setter<V> extends PropertyAccessor<V>, Function1<V, Unit> {
    }
}
