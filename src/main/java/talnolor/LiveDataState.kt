package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The request option definitions of the config (raw resource haf_connection_options), by key. The
 * file holds a JSON list of options.
 */
@Serializable(with = LiveDataState.OptionListSerializer::class)
class LiveDataState : LinkedHashMap<String, RequestOption>() {

    /** Names of the options that are active only under a condition. */
    val conditionalNames = lazy { values.filter { it.constraint != null }.map { it.key } }

    /** Names of the options whose default is written with the request. */
    val defaultNames = lazy { values.filter { it.persistDefault }.map { it.key } }

    fun find(name: String): RequestOption? = get(name)

    fun getDefinition(name: String): RequestOption? = get(name)

    object OptionListSerializer : KSerializer<LiveDataState> {
        private val list = ListSerializer(RequestOption.serializer())

        override val descriptor = list.descriptor

        override fun deserialize(decoder: Decoder): LiveDataState =
            LiveDataState().apply { decoder.decodeSerializableValue(list).forEach { put(it.key, it) } }

        override fun serialize(encoder: Encoder, value: LiveDataState) =
            encoder.encodeSerializableValue(list, value.values.toList())
    }
}
