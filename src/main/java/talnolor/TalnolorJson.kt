/*
 * Holds shared Json configurations and helpers that turn Location and LocationMeta values to and
 * from strings.
 */
package talnolor

import de.talnolor.data.Journey
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

internal object TalnolorJson {
    val lenientJson = Json {
        ignoreUnknownKeys = true
    }

    val polymorphicModule = SerializersModule {
        contextual(Journey::class, Journey.serializer())
        contextual(Location::class, Location.serializer())
    }

    val polymorphicJson = Json {
        serializersModule = polymorphicModule
        ignoreUnknownKeys = true
        // Coercion makes nulls for non-null fields and unknown enum values fall back to the
        // property defaults.
        coerceInputValues = true
    }

    val listModule = SerializersModule {
    }

    val moduleJson = Json {
        serializersModule = listModule
    }

    @JvmStatic
    fun parseConnection(value: String?): Location? = value?.let {
        if (it.startsWith("{")) polymorphicJson.decodeFromString(
            Location.serializer(), it
        )
        else parseLocation(it)
    }

    /**
     * Null or empty input returns null instead of being parsed.
     */
    fun parseValue(value: String?): LocationMeta? = value
        ?.takeIf {
            it.isNotEmpty()
        }
        ?.let {
            Json.decodeFromString(LocationMeta.serializer(), it)
        }

    fun encodeConnection(connection: Location, changeProducts: Boolean): String {
        // With changeProducts true and a non-empty product list, a copy with no products is
        // encoded, and the passed location is left unchanged.
        val location =
            if (changeProducts && connection.products.isNotEmpty()) connection.copy(products = emptyList()) else connection
        return Json.encodeToString(Location.serializer(), location)
    }
}
