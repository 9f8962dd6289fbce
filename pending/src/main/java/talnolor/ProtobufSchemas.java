/*
 * Picks schemas once, at class load. protobufSchema is built reflectively through the no-argument
 * constructor of a named class, and any exception is caught, so readers must null-check it.
 * fallbackSchema is always a new LiteInstanceSchema.
 */
package talnolor;

public final class ProtobufSchemas {
    public static final InstanceSchema protobufSchema;
    public static final LiteInstanceSchema fallbackSchema;

    static {
        InstanceSchema instance;
        // Stays null when the full schema class is not available
        try {
            instance = (InstanceSchema) Class.forName("com.google.crypto.tink.shaded.protobuf.NewInstanceSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception unused) {
            instance = null;
        }
        protobufSchema = instance;
        fallbackSchema = new LiteInstanceSchema();
    }
}
