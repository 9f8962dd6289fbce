/*
 * Wraps tSerializer so its JSON tree can be rewritten on the way in and out. Decoding reads the
 * next element as a tree, runs transform on it and decodes the result with tSerializer under the
 * same Json instance. Encoding writes the value to a tree with tSerializer and passes that tree
 * through transformDeserialized before emitting it.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

public abstract class TransformingSerializer<T : Any>(val tSerializer: KSerializer<T>) : KSerializer<T> {

    abstract fun transform(element: JsonElement): JsonElement

    override val descriptor: SerialDescriptor
        get() = tSerializer.descriptor

    override fun deserialize(decoder: Decoder): T {
        val jsonDecoder = decoder.asJsonDecoder()
        val element = jsonDecoder.decodeJsonElement()
        return jsonDecoder.json.decodeFromJsonElement(tSerializer, transform(element))
    }

    override fun serialize(encoder: Encoder, value: T) {
        val jsonEncoder = encoder.asJsonEncoder()
        jsonEncoder.encodeJsonElement(transformDeserialized(writeJson(jsonEncoder.json, value, tSerializer)))
    }

    /**
     * Applied only when encoding; the default returns the tree unchanged, so a subclass that does
     * not override it writes tSerializer's plain output.
     */
    open fun transformDeserialized(element: JsonElement): JsonElement = element
}
