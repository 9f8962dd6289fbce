/*
 * Holds a list of technical message strings and converts it to and from a structured format with
 * one optional element. Reading collects element indices until -1 and records in a bit mask
 * whether the list was present. That mask goes to the constructor, which falls back to an empty
 * list when the bit is clear. Writing emits the list only when defaults are encoded or the list is
 * not empty, so an empty list comes back as an absent element and is refilled as empty.
 */
package talnolor

@SerializableModel
class CheckInLocationStoreResult : SerializableBase {
	val techMsgL: List<String>

    /**
     * The list is kept only when bit 0 is set. For example, seen = 0 gives an empty list whatever
     * techMsgL holds, while seen = 1 with a null list throws on the non-null assertion.
     */
    constructor(seen: Int, techMsgL: List<String>?) : super(seen) {
        // bit 0 of seen is set when the list was read from the input
        this.techMsgL = if ((seen and 1) == 0) emptyList() else techMsgL!!
    }

    /**
     * The no-argument form starts with an empty message list.
     */
    constructor() : super() {
        techMsgL = emptyList()
    }

    object CheckInLocationStoreSerializer : GeneratedSerializer<CheckInLocationStoreResult> {
        override val descriptor: GeneratedDescriptor =
            GeneratedDescriptor("de.talnolor.hci.model.HCIServiceResult_CheckInLocationStore", this, 1).apply {
                addElement("techMsgL", true)
            }

        override fun typeParametersSerializers(): Array<DataSerializer<*>> = emptyArray()

        override fun childSerializers(): Array<DataSerializer<*>> = arrayOf(
            CheckInLocationStoreResult.serializers[0]
        )

        override fun serialize(encoder: DataEncoder, value: CheckInLocationStoreResult) = encoder.beginStructure(descriptor).also { me ->
            if (me.shouldEncodeDefaults(descriptor) || value.techMsgL != emptyList<String>()) {
                me.encodeSerializableElement(descriptor, 0, CheckInLocationStoreResult.serializers[0], value.techMsgL)
            }
        }.endStructure(descriptor)

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: DataDecoder): CheckInLocationStoreResult {
            val reader = decoder.beginStructure(descriptor)
            val serializers = CheckInLocationStoreResult.serializers
            reader.decodeSequentially()
            var reading = true
            var list: List<String>? = null
            var seen = 0
            while (reading) {
                // Any index other than 0 or the -1 end marker throws UnknownElementException.
                when (val idx = reader.decodeElementIndex(descriptor)) {
                    -1 -> reading = false
                    0 -> {
                        // The list read so far is handed in as the previous value, and bit 0 is
                        // set so that the constructor keeps the result.
                        list = reader.decodeSerializableElement(descriptor, 0, serializers[0], list) as List<String>?
                        seen = seen or 1
                    }
                    else -> throw UnknownElementException(idx)
                }
            }
            reader.endStructure(descriptor)
            return CheckInLocationStoreResult(seen, list)
        }

    }

	companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
		val serializers: Array<DataSerializer<Any>> = arrayOf(ListDataSerializer(StringSerializer) as DataSerializer<Any>)

        fun serializer(): DataSerializer<CheckInLocationStoreResult> {
            return CheckInLocationStoreSerializer
        }
	}

}
