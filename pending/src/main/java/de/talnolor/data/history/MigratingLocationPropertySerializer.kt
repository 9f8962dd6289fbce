/*
 * Reads a Location either from a plain JSON string, parsed with parseLocation, or from a JSON
 * object through LocationJsonSerializer. It always writes with the standard Location serializer,
 * so values stored in either form come back in object form on the next save.
 */
package de.talnolor.data.history

import talnolor.Location
import talnolor.LocationJsonSerializer
import talnolor.parseLocation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

internal object MigratingLocationPropertySerializer : KSerializer<Location> {
    override val descriptor: SerialDescriptor = Location.serializer().descriptor

    override fun deserialize(decoder: Decoder): Location {
        // The cast throws for non-JSON decoders; reading the raw element to tell a string from an
        // object needs JSON.
        decoder as JsonDecoder
        val element = decoder.decodeJsonElement()
        // A location given as a string is parsed, anything else is decoded as an object
        return (element as? JsonPrimitive)?.content?.parseLocation()
			?: decoder.json.decodeFromJsonElement(LocationJsonSerializer, element)
    }

    override fun serialize(encoder: Encoder, value: Location) {
        encoder.encodeSerializableValue(Location.serializer(), value)
    }
}
