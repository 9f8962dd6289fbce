/*
 * Serializes a File as a single string primitive named Location.
 */
package talnolor

import java.io.File
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class LocationSerializer : KSerializer<File> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Location", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): File {
        return File(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: File) {
        // The absolute path is written, so a relative File decodes back as absolute, while
        // deserialize keeps whatever string it reads.
        encoder.encodeString(value.absolutePath)
    }
}
