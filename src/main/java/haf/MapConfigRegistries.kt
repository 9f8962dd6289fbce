/*
 * Lets map config files name shared definitions by id. Each registry object maps ids to
 * definitions. The reference serializers read a JSON primitive as an id to look up there, and an
 * object as the definition written out. The registries must be filled before a config that uses
 * ids is decoded, or MissingConfigException is thrown. Writing always spells the value out, so ids
 * are not kept on a round trip.
 */
package haf

import de.talnolor.maps.pojo.MapMode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * The shared definitions of the map config files (haf_map_common*), by id. A map config names
 * them by id instead of spelling them out.
 */
open class MapConfigRegistry<T> {
    /**
     * Keys are the ids the config files use; a second definition under the same id replaces the
     * first.
     */
    val defaults = HashMap<String, T>()
}

object MapModeRegistry : MapConfigRegistry<MapMode>()
object NetworkLayerRegistry : MapConfigRegistry<NetworkLayerRef>()
object LocationGroupRegistry : MapConfigRegistry<LocationGroup>()
object LocationProductRegistry : MapConfigRegistry<LocationProduct>()
object ServiceRegistry : MapConfigRegistry<Service>()

/** The areas of the map setups: written out, or the id of a shared one. */
object BoundingBoxRegistry : MapConfigRegistry<BoundingBox>(), KSerializer<BoundingBox> {
    /**
     * Mirrors BoundingBox's JSON form; a missing coordinate decodes as -1.
     */
    @Serializable
    private class Fields(val minLatitude: Int = -1, val maxLatitude: Int = -1, val minLongitude: Int = -1, val maxLongitude: Int = -1, val id: String? = null)

    override val descriptor: SerialDescriptor = Fields.serializer().descriptor

    override fun deserialize(decoder: Decoder): BoundingBox {
        // The cast limits this serializer to the Json format; any other decoder throws
        // ClassCastException.
        val element = (decoder as JsonDecoder).decodeJsonElement()
        // Any primitive counts as an id: 5 looks up "5", and a JSON null looks up "null".
        if (element is JsonPrimitive) return defaults[element.content] ?: throw MissingConfigException(element.content)
        val box = decoder.json.decodeFromJsonElement(Fields.serializer(), element)
        // A written-out box keeps its own id, if it has one.
        return BoundingBox(box.minLatitude, box.maxLatitude, box.minLongitude, box.maxLongitude, box.id)
    }

    override fun serialize(encoder: Encoder, value: BoundingBox) = encoder.encodeSerializableValue(
        Fields.serializer(), Fields(value.minLatitude, value.maxLatitude, value.minLongitude, value.maxLongitude, value.id))
}

/**
 * Reads an entry of a map config either written out or as the id of a shared definition; writes
 * it out.
 */
open class RegistryReference<T>(private val registry: MapConfigRegistry<T>, private val serializer: KSerializer<T>) : KSerializer<T> {
    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): T {
        // As in BoundingBoxRegistry, only Json decoders are accepted here.
        val element = (decoder as JsonDecoder).decodeJsonElement()
        return if (element is JsonPrimitive) {
            // A string such as "standard" is looked up in the registry, and an unknown id fails
            // the whole file's decode.
            val id = element.jsonPrimitive.content
            registry.defaults[id] ?: throw MissingConfigException(id)
        } else {
            decoder.json.decodeFromJsonElement(serializer, element)
        }
    }

    /**
     * The value goes through the wrapped serializer into a JSON element, so the written-out form
     * is the one deserialize accepts in its else branch.
     */
    override fun serialize(encoder: Encoder, value: T) =
        (encoder as JsonEncoder).encodeJsonElement(encoder.json.encodeToJsonElement(serializer, value))
}

object MapModeReference : RegistryReference<MapMode>(MapModeRegistry, MapMode.serializer())
object NetworkLayerReference : RegistryReference<NetworkLayerRef>(NetworkLayerRegistry, NetworkLayerRef.serializer())
object LocationGroupReference : RegistryReference<LocationGroup>(LocationGroupRegistry, LocationGroup.serializer())
object LocationProductReference : RegistryReference<LocationProduct>(LocationProductRegistry, LocationProduct.serializer())
object ServiceReference : RegistryReference<Service>(ServiceRegistry, Service.serializer())
