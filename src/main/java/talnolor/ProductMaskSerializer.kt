/*
 * Encodes ProductFlags as an unsigned 32-bit value held in a long, and decodes it by truncating
 * back to Int.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ProductMaskSerializer : KSerializer<ProductFlags> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ProductMask", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: ProductFlags) {
        // Masking stops the sign bit from extending, so bits -1 encode as 4294967295, not -1.
        encoder.encodeLong(value.bits.toLong() and 0xFFFFFFFF)
    }

    override fun deserialize(decoder: Decoder): ProductFlags {
        // toInt keeps the low 32 bits, so 4294967295 decodes back to -1, and larger values lose
        // their upper bits.
        return ProductFlags(decoder.decodeLong().toInt())
    }

}
