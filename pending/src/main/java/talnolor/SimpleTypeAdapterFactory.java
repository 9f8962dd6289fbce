/*
 * Codec factory bound to one class. It returns the stored codec only when the requested raw type
 * is exactly that class, and null otherwise.
 */
package talnolor;

public final class SimpleTypeAdapterFactory implements CodecFactory {
    public final Class type;
    public final Codec adapter;

    public SimpleTypeAdapterFactory(Class type, Codec codec) {
        this.type = type;
        this.adapter = codec;
    }

    @Override
    public final <T> Codec<T> create(JsonEngine engine, TypeReference<T> typeReference) {
        // The comparison is by identity, so subclasses and implemented interfaces do not match.
        return typeReference.getRawType() == this.type ? this.adapter : null;
    }

    @Override
    public final String toString() {
        return "Factory[type=" + this.type.getName() + ",adapter=" + this.adapter + "]";
    }
}
