/*
 * Declares the HimMessageChannel value type and a hand-written kotlinx.serialization serializer
 * for it under the serial name de.talnolor.hci.model.HCIHimMessageChannel. The descriptor lists
 * six optional elements, and the indices 0 to 5 used in deserialize, serialize and
 * childSerializers must stay in the same order as those elements. Decoding collects values in
 * whatever order the keys arrive and builds the object once at the end. Encoding skips values
 * equal to their defaults unless the format asks for defaults. The companion's serializer() hands
 * out this object.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package haf

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

/**
 * Every property has a default, and uRefL is never null; an absent list becomes an empty one.
 */
class HimMessageChannel constructor(
    val uRefL: List<Int> = emptyList(),
    val fDate: String? = null,
    val fTime: String? = null,
    val name: String? = null,
    val tDate: String? = null,
    val tTime: String? = null,
) {
    object Serializer : GeneratedSerializer<HimMessageChannel> {
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
            "de.talnolor.hci.model.HCIHimMessageChannel"
        ) {
            element("uRefL", ListSerializer(Int.serializer()).descriptor, isOptional = true)
            element("fDate", String.serializer().nullable.descriptor, isOptional = true)
            element("fTime", String.serializer().nullable.descriptor, isOptional = true)
            element("name", String.serializer().nullable.descriptor, isOptional = true)
            element("tDate", String.serializer().nullable.descriptor, isOptional = true)
            element("tTime", String.serializer().nullable.descriptor, isOptional = true)
        }

        /**
         * The order matches the descriptor elements: index 0 comes from fieldSerializers, and the
         * five string slots use nullable String serializers.
         */
        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(fieldSerializers[0]!!, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable)

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): HimMessageChannel {
            val desc = descriptor
            val fields = fieldSerializers
            val input = decoder.beginStructure(desc)
            // A null uRefL here means the key was absent. It is replaced by an empty list when the
            // object is built.
            var uRefL = null as List<Int>?
            var fDate = null as String?
            var fTime = null as String?
            var name = null as String?
            var tDate = null as String?
            var tTime = null as String?
            var loop = true
            // Reads until decodeElementIndex returns -1. A key that appears twice simply
            // overwrites the earlier value, and any index outside 0 to 5 raises
            // SerializationException.
            while (loop) {
                val i = input.decodeElementIndex(desc)
                when (i) {
                    -1 -> loop = false
                    0 -> uRefL = input.decodeSerializableElement(desc, i, requireNotNull(fields[0]) as KSerializer<List<Int>>, uRefL)
                    1 -> fDate = input.decodeNullableSerializableElement(desc, i, String.serializer(), fDate)
                    2 -> fTime = input.decodeNullableSerializableElement(desc, i, String.serializer(), fTime)
                    3 -> name = input.decodeNullableSerializableElement(desc, i, String.serializer(), name)
                    4 -> tDate = input.decodeNullableSerializableElement(desc, i, String.serializer(), tDate)
                    5 -> tTime = input.decodeNullableSerializableElement(desc, i, String.serializer(), tTime)
                    else -> throw SerializationException("Unknown field $i")
                }
            }
            input.endStructure(desc)
            // For example, input holding only name "X" yields HimMessageChannel(emptyList(), null,
            // null, "X", null, null).
            return HimMessageChannel(uRefL ?: emptyList(), fDate, fTime, name, tDate, tTime)
        }

        @Suppress("UNCHECKED_CAST")
        override fun serialize(encoder: Encoder, value: HimMessageChannel) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            // The list is compared by equality, so an empty uRefL is omitted just like a null
            // string. Encoding the example above with default settings writes only name.
            if (output.shouldEncodeElementDefault(desc, 0) || value.uRefL != emptyList<Int>()) {
                output.encodeSerializableElement(desc, 0, fieldSerializers[0] as KSerializer<List<Int>>, value.uRefL)
            }
            if (output.shouldEncodeElementDefault(desc, 1) || value.fDate != null) {
                output.encodeNullableSerializableElement(desc, 1, String.serializer(), value.fDate)
            }
            if (output.shouldEncodeElementDefault(desc, 2) || value.fTime != null) {
                output.encodeNullableSerializableElement(desc, 2, String.serializer(), value.fTime)
            }
            if (output.shouldEncodeElementDefault(desc, 3) || value.name != null) {
                output.encodeNullableSerializableElement(desc, 3, String.serializer(), value.name)
            }
            if (output.shouldEncodeElementDefault(desc, 4) || value.tDate != null) {
                output.encodeNullableSerializableElement(desc, 4, String.serializer(), value.tDate)
            }
            if (output.shouldEncodeElementDefault(desc, 5) || value.tTime != null) {
                output.encodeNullableSerializableElement(desc, 5, String.serializer(), value.tTime)
            }

            output.endStructure(desc)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

        /**
         * Only the list slot needs a stored serializer. The string slots stay null because they
         * use String.serializer() directly.
         */
        private val fieldSerializers: Array<KSerializer<*>?> = arrayOf(ListSerializer(Int.serializer()), null, null, null, null, null)
    }

    companion object {
        /**
         * Returns the same Serializer object on every call.
         */
        fun serializer(): KSerializer<HimMessageChannel> = Serializer

    }
}
