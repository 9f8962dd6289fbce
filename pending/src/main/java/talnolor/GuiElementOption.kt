/*
 * Holds one GUI option: a list of GuiElement actions, an optional icon number, text and value. It
 * is converted to and from serialized form by the serializer written by hand below.
 * Serializer.serialize writes only the fields that differ from their defaults, unless the format
 * asks for defaults. deserialize reads keys in any order, sets a bit in seen1 for each key it
 * meets, and passes that mask to the private constructor. That constructor fills every absent
 * field with the same default the public constructor uses. The companion's SERIALIZERS array
 * supplies the list serializer that both directions use for actions.
 */
@file:OptIn(InternalSerializationApi::class)

package talnolor

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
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
 * Binding the class to Serializer makes every serializer lookup for GuiElementOption use the code
 * below.
 */
@Serializable(with = GuiElementOption.Serializer::class)
class GuiElementOption {
    /**
     * The keys that are actually read and written come from the element names added to DESCRIPTOR,
     * which match these serial names.
     */
    @SerialName("actL")
    val actions: List<GuiElement>

    @SerialName("icoX")
    val icon: Int?

    @SerialName("text")
    val text: String?

    @SerialName("value")
    val value: String?

    constructor(
        actions: List<GuiElement> = listOf(),
        icon: Int? = null,
        text: String? = null,
        value: String? = null
    ) {
        this.actions = actions
        this.icon = icon
        this.text = text
        this.value = value
    }

    /**
     * Only deserialize calls this constructor, with one bit per decoded field: 0x1 actions, 0x2
     * icon, 0x4 text, 0x8 value. For input that holds only a text key, seen1 is 0x4, so actions
     * becomes an empty list and icon and value stay null.
     */
    private constructor(
        seen1: Int,
        actions: List<GuiElement>?,
        icon: Int?,
        text: String?,
        value: String?
    ) {
        if (seen1 and 0x0 != 0) {
            throwMissingFieldException(seen1, 0, Serializer.descriptor)
        }
        if (seen1 and 0x1 == 0) {
            this.actions = listOf()
        } else {
            // The bit is set only after decodeSerializableElement has returned a list, so actions
            // is not null here.
            this.actions = actions!!
        }
        if (seen1 and 0x2 == 0) {
            this.icon = null
        } else {
            this.icon = icon
        }
        if (seen1 and 0x4 == 0) {
            this.text = null
        } else {
            this.text = text
        }
        if (seen1 and 0x8 == 0) {
            this.value = null
        } else {
            this.value = value
        }
    }

    @Suppress("UNCHECKED_CAST")
    object Serializer : GeneratedSerializer<GuiElementOption> {
        /**
         * The four elements are added in declaration order, and indices 0 to 3 in serialize and
         * deserialize follow this order. The true flag marks each element as optional, so input
         * may leave out any of them.
         */
        private val DESCRIPTOR = PluginGeneratedSerialDescriptor(
            "de.talnolor.hci.model.HCIGuiElementOption",
            this,
            4
        ).apply {
            addElement("actL", true)
            addElement("icoX", true)
            addElement("text", true)
            addElement("value", true)
        }

        override val descriptor: SerialDescriptor
            get() = DESCRIPTOR

        override fun serialize(encoder: Encoder, value: GuiElementOption) {
            val d = DESCRIPTOR
            val out = encoder.beginStructure(d)
            // shouldEncodeElementDefault lets the format force default values out. Otherwise an
            // empty actions list is skipped, just as a null icon, text or value is skipped below.
            if (out.shouldEncodeElementDefault(d, 0) ||
                value.actions != listOf<GuiElement>()
            ) {
                out.encodeSerializableElement(d, 0, SERIALIZERS[0] as KSerializer<List<GuiElement>>, value.actions)
            }
            if (out.shouldEncodeElementDefault(d, 1) || value.icon != null) {
                out.encodeNullableSerializableElement(d, 1, Int.serializer(), value.icon)
            }
            if (out.shouldEncodeElementDefault(d, 2) || value.text != null) {
                out.encodeNullableSerializableElement(d, 2, String.serializer(), value.text)
            }
            if (out.shouldEncodeElementDefault(d, 3) || value.value != null) {
                out.encodeNullableSerializableElement(d, 3, String.serializer(), value.value)
            }
            out.endStructure(d)
        }

        /**
         * Slot 0 reuses the list serializer from SERIALIZERS. The other three are nullable because
         * icon, text and value may be null.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                SERIALIZERS[0]!!,
                Int.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable
            )
        }

        override fun deserialize(decoder: Decoder): GuiElementOption {
            val d = DESCRIPTOR
            val s = decoder.beginStructure(d)
            val serializers = SERIALIZERS
            var actions: List<GuiElement>? = null
            var icon: Int? = null
            var text: String? = null
            var value: String? = null
            var done = false
            var seen1 = 0
            while (!done) {
                // The indices come from DESCRIPTOR, so keys may arrive in any order. An index
                // outside 0 to 3 throws UnknownFieldException.
                when (val index = s.decodeElementIndex(d)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        // The value decoded so far is passed back as the previous value, which the
                        // decoder may use if the key appears again.
                        actions = s.decodeSerializableElement(
                            d,
                            0,
                            serializers[0] as KSerializer<List<GuiElement>>,
                            actions
                        )
                        seen1 = seen1 or 0x1
                    }

                    1 -> {
                        icon = s.decodeNullableSerializableElement(
                            d,
                            1,
                            Int.serializer(),
                            icon
                        )
                        seen1 = seen1 or 0x2
                    }

                    2 -> {
                        text = s.decodeNullableSerializableElement(
                            d,
                            2,
                            String.serializer(),
                            text
                        )
                        seen1 = seen1 or 0x4
                    }

                    3 -> {
                        value = s.decodeNullableSerializableElement(
                            d,
                            3,
                            String.serializer(),
                            value
                        )
                        seen1 = seen1 or 0x8
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            s.endStructure(d)
            // The private constructor picks the default for each field whose bit in seen1 is
            // clear.
            return GuiElementOption(seen1, actions, icon, text, value)
        }

        /**
         * GuiElementOption has no type parameters, so there is nothing to return.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }
    }

    companion object {
        fun serializer(): KSerializer<GuiElementOption> {
            return GuiElementOption.Serializer
        }

        /**
         * Only index 0 needs a stored serializer. The nulls keep the positions aligned with the
         * descriptor's element indices.
         */
        private val SERIALIZERS: Array<KSerializer<*>?> = arrayOf(
            ListSerializer(GuiElement.Serializer),
            null,
            null,
            null
        )
    }
}
