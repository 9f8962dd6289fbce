package de.talnolor.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Picks the journey payload serializer when the JSON object has a "journey" key,
 * otherwise the connection payload serializer.
 */
internal object JourneyPolymorphicSerializer : JsonContentPolymorphicSerializer<JourneyBase>(JourneyBase::class) {

    override fun selectDeserializer(element: JsonElement): KSerializer<out JourneyBase> {
        // Arrays, primitives and objects lacking the key all fall through to the connection
        // payload serializer.
        return if (element is JsonObject && "journey" in element) {
            JourneyPayload.serializer()
        } else {
            ConnectionPayload.serializer()
        }
    }

}
