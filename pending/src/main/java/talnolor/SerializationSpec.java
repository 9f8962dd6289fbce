package talnolor;

/**
 * Base class for serialization specs bound to a serializer context.
 *
 * @param <SerializationT> any {@link SerializedForm}.
 */
public abstract class SerializationSpec<SerializationT extends SerializedForm> {
    public final Class<SerializationT> serializationType;
    public final SerializerContext serializer;

    public SerializationSpec(SerializerContext serializer) {
        this.serializer = serializer;
        // The double cast through a raw Class is needed to assign SerializerDescriptor.class; the
        // cast is unchecked.
        serializationType = (Class<SerializationT>) (Class) SerializerDescriptor.class;
    }

    // Not meant to be called.
    public SerializationSpec() {
        // throw null throws a NullPointerException, so this constructor always fails.
        throw null;
    }

}
