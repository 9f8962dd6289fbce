/*
 * Maps one day segment record to and from a serial form with kotlinx.serialization, using a
 * hand-written serializer object in place of the one the annotation would otherwise produce. All
 * ten properties are optional: the descriptor fixes each one's index, and deserialize marks each
 * key it reads as a bit in an integer mask. It then passes that mask to the eleven-argument
 * constructor, which copies only the marked values and leaves the rest at their defaults.
 * serialize writes a property only when it differs from its default, or when the format asks for
 * defaults. Both constructors finish by passing every property to ReleaseFlags along with a list
 * of labels.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package talnolor

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Ten mutable properties, each defaulting to null except conRefL, which defaults to an empty list;
 * the descriptor order below fixes their indices 0 to 9.
 */
@Serializable(with = DaySegment.DaySegmentSerializer::class)
class DaySegment {

    /**
     * Read and written through TariffPrice.TariffPriceSerializer at index 0; it stays null when
     * the key is absent.
     */
    var bestPrice: TariffPrice? = null

    /**
     * Never null; it falls back to an empty list, and it is the only element whose serializer
     * comes from memberSerializers, at slot 1.
     */
    var conRefL: List<Int> = emptyList()

    var fromDate: String? = null

    var fromTime: String? = null

    var id: String? = null

    var isCompletePrice: Boolean? = null

    var segmentHeightIndicator: Int? = null

    /**
     * Unlike the other nine properties, it is registered with nine labels instead of ten, without
     * "DB.R20.08.a".
     */
    var tbpState: Int? = null

    var toDate: String? = null

    var toTime: String? = null

    /**
     * The descriptor index of each property ties together decode, encode, childSerializers,
     * memberSerializers and the bit positions of the constructor mask, so reordering one means
     * reordering all of them.
     */
    object DaySegmentSerializer : GeneratedSerializer<DaySegment> {
        /**
         * Passing true to addElement marks an element as optional, so a missing key gives its
         * default instead of a missing-field error.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("de.talnolor.hci.model.HCIDaySegment", this, 10).apply {
            addElement("bestPrice", true)
            addElement("conRefL", true)
            addElement("fromDate", true)
            addElement("fromTime", true)
            addElement("id", true)
            addElement("isCompletePrice", true)
            addElement("segmentHeightIndicator", true)
            addElement("tbpState", true)
            addElement("toDate", true)
            addElement("toTime", true)
        }

        override fun deserialize(decoder: Decoder): DaySegment {
            val desc = descriptor
            val dec = decoder.beginStructure(desc)
            // Only slot 1, the Int list serializer, is filled; the other slots are null and are
            // never read here.
            val childs = DaySegment.memberSerializers
            val ret: DaySegment
            dec.decodeSequentially()
            var index: Int
            var fields: Int
            // These locals start at the same defaults as the properties, so an element that never
            // arrives is handed to the constructor with its default value.
            var bestPrice: TariffPrice? = null
            var conRefL: List<Int> = emptyList()
            var fromDate: String? = null
            var fromTime: String? = null
            var id: String? = null
            var isCompletePrice: Boolean? = null
            var segmentHeightIndicator: Int? = null
            var tbpState: Int? = null
            var toDate: String? = null
            var toTime: String? = null
            bestPrice = null
            // Bit i of fields is set once element i has been read, whatever value was decoded,
            // even null.
            fields = 0
            var decoding = true
            while (decoding) {
                // The decoder returns the index of the next key it finds, in stream order, or
                // DECODE_DONE when the structure ends.
                index = dec.decodeElementIndex(desc)
                when (index) {
                    0 -> {
                        fields = fields or 0b1
                        // The value held so far is passed in as the previous value.
                        bestPrice = dec.decodeNullableSerializableElement(desc, 0, TariffPrice.TariffPriceSerializer, bestPrice)
                    }
                    1 -> {
                        fields = fields or 0b10
                        // The cast is unchecked because memberSerializers holds KSerializer<*>?,
                        // and the !! throws if slot 1 is ever left null.
                        conRefL = dec.decodeSerializableElement(desc, 1, childs[1]!!, conRefL) as List<Int>
                    }
                    2 -> {
                        fields = fields or 0b100
                        fromDate = dec.decodeNullableSerializableElement(desc, 2, String.serializer(), fromDate)
                    }
                    3 -> {
                        fields = fields or 0b1000
                        fromTime = dec.decodeNullableSerializableElement(desc, 3, String.serializer(), fromTime)
                    }
                    4 -> {
                        fields = fields or 0b10000
                        id = dec.decodeNullableSerializableElement(desc, 4, String.serializer(), id)
                    }
                    5 -> {
                        fields = fields or 0b100000
                        isCompletePrice = dec.decodeNullableSerializableElement(desc, 5, Boolean.serializer(), isCompletePrice)
                    }
                    6 -> {
                        fields = fields or 0b1000000
                        segmentHeightIndicator = dec.decodeNullableSerializableElement(desc, 6, Int.serializer(), segmentHeightIndicator)
                    }
                    7 -> {
                        fields = fields or 0b10000000
                        tbpState = dec.decodeNullableSerializableElement(desc, 7, Int.serializer(), tbpState)
                    }
                    8 -> {
                        fields = fields or 0b100000000
                        toDate = dec.decodeNullableSerializableElement(desc, 8, String.serializer(), toDate)
                    }
                    9 -> {
                        fields = fields or 0b1000000000
                        toTime = dec.decodeNullableSerializableElement(desc, 9, String.serializer(), toTime)
                    }
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    else -> throw UnknownFieldException(index)
                }
            }
            dec.endStructure(desc)
            // Example: input with only "id" (index 4) and "toTime" (index 9) gives fields =
            // 0b10000 or 0b1000000000 = 528, so just those two properties are copied and all
            // others keep their defaults.
            ret = DaySegment(fields, bestPrice, conRefL, fromDate, fromTime, id, isCompletePrice, segmentHeightIndicator, tbpState, toDate, toTime)
            return ret
        }

        /**
         * Each element is written only if the encoder asks for defaults at that index or the value
         * differs from its default. With a format that skips defaults, a null property is left out
         * rather than written as null, and decoding that output restores null.
         */
        override fun serialize(encoder: Encoder, value: DaySegment) {
            val desc = descriptor
            val enc = encoder.beginStructure(desc)
            if (enc.shouldEncodeElementDefault(desc, 0) || value.bestPrice != null) enc.encodeNullableSerializableElement(desc, 0, TariffPrice.TariffPriceSerializer, value.bestPrice)
            // The != compares contents, so any empty list is skipped, not only the emptyList
            // instance.
            if (enc.shouldEncodeElementDefault(desc, 1) || value.conRefL != emptyList<Int>()) enc.encodeSerializableElement(desc, 1, DaySegment.memberSerializers[1] as KSerializer<List<Int>>, value.conRefL)
            if (enc.shouldEncodeElementDefault(desc, 2) || value.fromDate != null) enc.encodeNullableSerializableElement(desc, 2, String.serializer(), value.fromDate)
            if (enc.shouldEncodeElementDefault(desc, 3) || value.fromTime != null) enc.encodeNullableSerializableElement(desc, 3, String.serializer(), value.fromTime)
            if (enc.shouldEncodeElementDefault(desc, 4) || value.id != null) enc.encodeNullableSerializableElement(desc, 4, String.serializer(), value.id)
            if (enc.shouldEncodeElementDefault(desc, 5) || value.isCompletePrice != null) enc.encodeNullableSerializableElement(desc, 5, Boolean.serializer(), value.isCompletePrice)
            if (enc.shouldEncodeElementDefault(desc, 6) || value.segmentHeightIndicator != null) enc.encodeNullableSerializableElement(desc, 6, Int.serializer(), value.segmentHeightIndicator)
            if (enc.shouldEncodeElementDefault(desc, 7) || value.tbpState != null) enc.encodeNullableSerializableElement(desc, 7, Int.serializer(), value.tbpState)
            if (enc.shouldEncodeElementDefault(desc, 8) || value.toDate != null) enc.encodeNullableSerializableElement(desc, 8, String.serializer(), value.toDate)
            if (enc.shouldEncodeElementDefault(desc, 9) || value.toTime != null) enc.encodeNullableSerializableElement(desc, 9, String.serializer(), value.toTime)
            enc.endStructure(desc)
        }

        /**
         * The order must match the descriptor indices; every element is wrapped as nullable except
         * the list at index 1.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val s1 = DaySegment.memberSerializers
            return arrayOf(TariffPrice.TariffPriceSerializer.nullable, s1[1]!!, String.serializer().nullable, String.serializer().nullable, String.serializer().nullable, Boolean.serializer().nullable, Int.serializer().nullable, Int.serializer().nullable, String.serializer().nullable, String.serializer().nullable)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    }

    /**
     * Each property is first reset to its default and then set from its argument only when its bit
     * is set, so arguments whose bit is clear are ignored; fields = 0 gives the same state as the
     * no-argument constructor.
     */
    constructor(fields: Int, bestPrice: TariffPrice?, conRefL: List<Int>, fromDate: String?, fromTime: String?, id: String?, isCompletePrice: Boolean?, segmentHeightIndicator: Int?, tbpState: Int?, toDate: String?, toTime: String?) {
        if (fields and 0 != 0) {
            throwMissingFieldException(fields, 0, DaySegmentSerializer.descriptor)
        }
        this.bestPrice = null; if (fields and 0b1 != 0) this.bestPrice = bestPrice
        this.conRefL = emptyList(); if (fields and 0b10 != 0) this.conRefL = conRefL
        this.fromDate = null; if (fields and 0b100 != 0) this.fromDate = fromDate
        this.fromTime = null; if (fields and 0b1000 != 0) this.fromTime = fromTime
        this.id = null; if (fields and 0b10000 != 0) this.id = id
        this.isCompletePrice = null; if (fields and 0b100000 != 0) this.isCompletePrice = isCompletePrice
        this.segmentHeightIndicator = null; if (fields and 0b1000000 != 0) this.segmentHeightIndicator = segmentHeightIndicator
        this.tbpState = null; if (fields and 0b10000000 != 0) this.tbpState = tbpState
        this.toDate = null; if (fields and 0b100000000 != 0) this.toDate = toDate
        this.toTime = null; if (fields and 0b1000000000 != 0) this.toTime = toTime
        // Each property is registered once, in descriptor order, with the same label lists as the
        // no-argument constructor uses.
        ReleaseFlags.register(this::bestPrice, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        // conRefL goes through registerWith, which also receives an empty list as its first
        // argument.
        ReleaseFlags.registerWith(emptyList<Int>(), this::conRefL, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::fromDate, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::fromTime, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::id, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(::isCompletePrice, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::segmentHeightIndicator, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::tbpState, "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::toDate, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::toTime, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    }

    /**
     * Sets every property to its default, then registers them exactly as the other constructor
     * does; the conRefL passed to registerWith at this point is the empty list just assigned.
     */
    constructor() {
        this.bestPrice = null
        this.conRefL = emptyList()
        this.fromDate = null
        this.fromTime = null
        this.id = null
        this.isCompletePrice = null
        this.segmentHeightIndicator = null
        this.tbpState = null
        this.toDate = null
        this.toTime = null
        ReleaseFlags.register(this::bestPrice, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.registerWith(conRefL, this::conRefL, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::fromDate, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::fromTime, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::id, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(::isCompletePrice, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::segmentHeightIndicator, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::tbpState, "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::toDate, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
        ReleaseFlags.register(this::toTime, "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a")
    }

    companion object {
        fun serializer(): KSerializer<DaySegment> = DaySegmentSerializer

        /**
         * One entry per property in descriptor order, each paired with its JVM getter signature;
         * isCompletePrice keeps its name as its getter, following Kotlin's rule for properties
         * that start with "is".
         */
        val properties = arrayOf(
            property(DaySegment::class.java, "bestPrice", "getBestPrice()Lde/talnolor/hci/model/HCITariffPrice;", 0),
            property(DaySegment::class.java, "conRefL", "getConRefL()Ljava/util/List;", 0),
            property(DaySegment::class.java, "fromDate", "getFromDate()Ljava/lang/String;", 0),
            property(DaySegment::class.java, "fromTime", "getFromTime()Ljava/lang/String;", 0),
            property(DaySegment::class.java, "id", "getId()Ljava/lang/String;", 0),
            property(DaySegment::class.java, "isCompletePrice", "isCompletePrice()Ljava/lang/Boolean;", 0),
            property(DaySegment::class.java, "segmentHeightIndicator", "getSegmentHeightIndicator()Ljava/lang/Integer;", 0),
            property(DaySegment::class.java, "tbpState", "getTbpState()Ljava/lang/Integer;", 0),
            property(DaySegment::class.java, "toDate", "getToDate()Ljava/lang/String;", 0),
            property(DaySegment::class.java, "toTime", "getToTime()Ljava/lang/String;", 0)
        )
        /**
         * Read by deserialize, serialize and childSerializers; only index 1 is non-null.
         */
        val memberSerializers: Array<KSerializer<*>?> =
            arrayOf(null, ListSerializer(Int.serializer()), null, null, null, null, null, null, null, null)
    }
}
