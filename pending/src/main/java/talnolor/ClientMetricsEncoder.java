/*
 * Encodes a ClientMetrics object by adding its getClientMetrics value to the encoding context
 * under the single field named clientMetrics. A shared INSTANCE is provided because the encoder
 * keeps no state.
 */
package talnolor;

import java.io.IOException;

/**
 * Specialized encoder for {@link ClientMetrics}.
 */
public final class ClientMetricsEncoder implements ObjectEncoder {

    public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();
    public static final FieldDescriptor clientMetricsKey = FieldDescriptor.of("clientMetrics");

    /**
     * Both arguments arrive untyped and are cast, so any other argument types throw
     * ClassCastException.
     */
    @Override
    public final void encode(Object clientMetrics, Object objectEncoderContext) throws IOException {
        ((ObjectEncoderContext) objectEncoderContext).add(clientMetricsKey, ((ClientMetrics) clientMetrics).getClientMetrics());
    }
}
