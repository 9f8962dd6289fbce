package talnolor

import de.talnolor.data.ConSection
import de.talnolor.data.Journey
import de.talnolor.data.MigratingConSectionSerializer
import de.talnolor.data.MigratingJourneySerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

internal object TalnolorJson {
    val lenientJson = Json {
        ignoreUnknownKeys = true
    }

    val polymorphicModule = SerializersModule {
        contextual(ConSection::class, MigratingConSectionSerializer)
        contextual(Journey::class, MigratingJourneySerializer)
        contextual(Location::class, LocationSerializer)
        contextual(kotlin.collections.List::class, ContextualListSerializer)
        contextual(SerializedEntity::class, SerializedEntitySerializer)
        contextual(JourneyInfo::class, JourneyInfoSerializer)
    }

    /**
     * Unknown keys are skipped, and coerceInputValues replaces invalid input, such as null for a
     * non-null field with a default, by that default.
     */
    val polymorphicJson = Json {
        serializersModule = polymorphicModule
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    val listModule = SerializersModule {
        contextual(List::class, PlainListSerializer)
    }

    val moduleJson = Json {
        serializersModule = listModule
    }

    /**
     * Input starting with "{" is decoded as JSON with LocationSerializer; any other text goes to
     * parseLocation, and null stays null.
     */
    fun parseConnection(value: String?): Location? = value?.let {
        if (it.startsWith("{")) polymorphicJson.decodeFromString(
            LocationSerializer, it
        )
        else parseLocation(it)
    }

    /**
     * Null and empty strings both give null instead of a decoding error.
     */
    fun parseValue(value: String?): StoredValue? = value
        ?.takeIf {
            it.isNotEmpty()
        }
        ?.let {
            Json.decodeFromString(StoredValue.serializer(), it)
        }

    fun encodeConnection(connection: Location, changeProducts: Boolean): String {
        // Products are cleared only when asked; an already empty list keeps the original instance.
        val con =
            if (changeProducts && connection.products.isNotEmpty()) connection.copy(products = emptyList()) else connection
        return Json.encodeToString(Location.serializer(), con)
    }
}
