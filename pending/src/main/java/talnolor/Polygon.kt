/*
 * Holds a geometry made of nested lists of GeoPoint and converts it through a serializer written
 * by hand whose only element, coordinates, is required. serialize always writes coordinates with
 * the nested list serializer from the companion. deserialize reads keys until DECODE_DONE, records
 * in seen1 whether coordinates appeared, and passes both to the private constructor. That
 * constructor throws a missing-field error when coordinates was absent. Equality, hash code and
 * the text form depend only on coordinates.
 */
@file:OptIn(InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = Polygon.Serializer::class)
class Polygon : GeometryBase {
    val coordinates: List<List<GeoPoint>>

    constructor(coordinates: List<List<GeoPoint>>) {
        this.coordinates = coordinates
    }

    /**
     * Forwards seen1 to the matching GeometryBase constructor, then rejects input without
     * coordinates. If that key never appears, seen1 stays 0, so 0 and 0x1 is 0, and
     * throwMissingFieldException reports the missing element through the descriptor.
     */
    private constructor(seen1: Int, coordinates: List<List<GeoPoint>>?) : super(
        seen1
    ) {
        if (seen1 and 0x1 == 0) {
            throwMissingFieldException(seen1, 0x1, Serializer.descriptor)
        }
        // This line is reached only when bit 0x1 is set, which means decodeSerializableElement has
        // produced a list.
        this.coordinates = coordinates!!
    }

    /**
     * Only coordinates is compared, so two polygons with equal nested point lists are equal.
     * hashCode below uses the same field, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Polygon) return false

        if (coordinates != other.coordinates) return false

        return true
    }

    override fun hashCode(): Int {
        return coordinates.hashCode()
    }

    override fun toString(): String {
        return "Polygon(coordinates=$coordinates)"
    }

    @Suppress("UNCHECKED_CAST")
    object Serializer : GeneratedSerializer<Polygon> {
        private val DESCRIPTOR =
            PluginGeneratedSerialDescriptor("Polygon", this, 1).apply {
                // The false flag marks coordinates as required, which matches the check in the
                // private constructor.
                addElement("coordinates", false)
            }

        override val descriptor: SerialDescriptor
            get() = DESCRIPTOR

        override fun serialize(encoder: Encoder, value: Polygon) {
            val d = DESCRIPTOR
            val out = encoder.beginStructure(d)
            // There is no default check here because coordinates has no default, so it is written
            // every time.
            out.encodeSerializableElement(
                d,
                0,
                Polygon.Companion.COORDINATE_SERIALIZERS[0] as KSerializer<List<List<GeoPoint>>>,
                value.coordinates
            )
            out.endStructure(d)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf<KSerializer<*>>(COORDINATE_SERIALIZERS[0])
        }

        override fun deserialize(decoder: Decoder): Polygon {
            val d = DESCRIPTOR
            val s = decoder.beginStructure(d)
            val serializers = COORDINATE_SERIALIZERS
            var coordinates: List<List<GeoPoint>>? = null
            var done = false
            var seen1 = 0
            while (!done) {
                // Any index other than 0 throws UnknownFieldException.
                when (val index = s.decodeElementIndex(d)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        coordinates =
                            s.decodeSerializableElement(
                                d,
                                0,
                                serializers[0] as KSerializer<List<List<GeoPoint>>>,
                                coordinates
                            )
                        seen1 = seen1 or 0x1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            s.endStructure(d)
            return Polygon(seen1, coordinates)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }
    }

    companion object {
        fun serializer(): KSerializer<Polygon> {
            return Polygon.Serializer
        }

        /**
         * Created once with the companion. GeoPointSerializer handles each point inside the two
         * list layers.
         */
        private val COORDINATE_SERIALIZERS = arrayOf<KSerializer<*>>(
            ListSerializer(ListSerializer(GeoPointSerializer))
        )
    }
}
