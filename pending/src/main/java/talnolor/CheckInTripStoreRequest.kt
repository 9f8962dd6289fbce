package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * uPos has a default, so it is the only field that may be absent on the wire.
 */
@Serializable
class CheckInTripStoreRequest(val checkIn: Boolean, val reconCtx: String, val uId: String, val uPos: TripPosition? = null) : BaseSerializable() {
    companion object {
        fun serializer(): KSerializer<CheckInTripStoreRequest> {
            return CheckInTripStoreSerializer
        }
    }

    object CheckInTripStoreSerializer : GeneratedSerializer<CheckInTripStoreRequest> {
        /**
         * The serial name and the four element names form the wire format, so renaming any of them
         * changes what is read and written.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIServiceRequest_CheckInTripStore", this, 4).also {
            it.addElement("checkIn", false)
            it.addElement("reconCtx", false)
            it.addElement("uId", false)
            // true marks uPos optional; the other three are required.
            it.addElement("uPos", true)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(Boolean.serializer(), String.serializer(), String.serializer(), TripPosition.TripPositionSerializer.nullable)
        }

        override fun deserialize(decoder: Decoder): CheckInTripStoreRequest {
            var uId: String?
            val input = decoder.beginStructure(descriptor)
            input.decodeSequentially()
            // seen1 keeps the loop running until the decoder reports -1 (no more elements).
            var seen1 = 1
            // Bit n is set once element n is read: checkIn 1, reconCtx 2, uId 4, uPos 8.
            var seenMask = 0
            var reconCtx: String? = null
            uId = null
            var uPos: TripPosition? = null
            var checkIn = false
            while (seen1 != 0) {
                val index = input.decodeElementIndex(descriptor)
                val desc = descriptor
                when (index) {
                    -1 -> seen1 = 0
                    0 -> {
                        checkIn = input.decodeBooleanElement(desc, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        reconCtx = input.decodeStringElement(desc, 1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        uId = input.decodeStringElement(desc, 2)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        // The current uPos is passed as the previous value. A present-but-null
                        // uPos is decoded as null.
                        uPos = input.decodeNullableSerializableElement(desc, 3, TripPosition.TripPositionSerializer, uPos) as TripPosition?
                        seenMask = seenMask or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            input.endStructure(descriptor)
            // checkIn, reconCtx and uId are required
            if ((seenMask and 7) != 7) {
                throwMissingFieldException(seenMask, 7, descriptor)
            }
            // The mask check above ensures reconCtx and uId were assigned before the !!.
            return CheckInTripStoreRequest(checkIn, reconCtx!!, uId!!, uPos)
        }

        override fun serialize(encoder: Encoder, value: CheckInTripStoreRequest) {
            val strategy = descriptor
            val output = encoder.beginStructure(strategy)
            output.encodeBooleanElement(strategy, 0, value.checkIn)
            output.encodeStringElement(strategy, 1, value.reconCtx)
            output.encodeStringElement(strategy, 2, value.uId)
            // A null uPos is left out unless the encoder asks for defaults to be written.
            if (output.shouldEncodeElementDefault(strategy, 3) || value.uPos != null) {
                output.encodeNullableSerializableElement(strategy, 3, TripPosition.TripPositionSerializer, value.uPos)
            }
            output.endStructure(strategy)

        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return NoOpCookieStore.EMPTY_SERIALIZERS
        }
    }
}
