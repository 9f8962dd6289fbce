/*
 * Contract for decoding a T from a kotlinx.serialization Decoder, described by a SerialDescriptor.
 */
package talnolor;

import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.descriptors.SerialDescriptor;

public interface Deserializer<T> {
    T deserialize(Decoder decoder);

    SerialDescriptor getDescriptor();
}
