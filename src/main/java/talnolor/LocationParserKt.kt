/*
 * Builds a Location from one string of fields separated by "§", reading each field by its fixed
 * position. Every field goes through applyField or parseOptionalField, which skip fields that are
 * missing or equal a per-field placeholder, so short input leaves builder properties unset.
 * Several fields hold JSON decoded with TalnolorJson, and most decoding failures are absorbed so
 * one bad field does not stop the parse. Positions 8 and 11 are never read.
 */
package talnolor

import android.util.Log

import de.talnolor.utils.ByteArrayTools

import kotlinx.serialization.builtins.ListSerializer

fun parseLocation(locData: String): Location {
    val fields = ByteArrayTools.toArray(locData, "§")
    val builder = Location.Builder()
    // In this field and some others, the literal text "null" counts as absent.
    applyField(fields, 0, "null") { builder.remoteId = it }
    parseOptionalField(1, { builder.type = locationTypeOf(it) }, fields)
    var lat = 0
    var lon = 0
    parseOptionalField(2, { lat = it }, fields)
    parseOptionalField(3, { lon = it }, fields)
    // geoPoint is set only when at least one coordinate is nonzero, so a missing pair and an
    // explicit 0/0 both leave it unset.
    if (lat != 0 || lon != 0) {
        builder.geoPoint = GeoPoint(lon, lat)
    }
    applyField(fields, 4, "") { builder.name = it }
    parseOptionalField(5, { builder.productMask = ProductFlags(it) }, fields)
    applyField(fields, 6, "") { builder.isToRefine = "1" == it }
    applyField(fields, 7, "") {
        // A decoding error is absorbed by runCatching, leaving extCont unset.
        runCatching {
            if (it.isNotEmpty()) {
                builder.extCont = TalnolorJson.polymorphicJson.decodeFromString(
                    LocationAddress.serializer(),
                    it
                )
            }
        }
    }
    applyField(fields, 9, "null") { builder.icon = Icon2(it) }
    applyField(fields, 10, "") {
        builder.products = try {
            val products =
                if (it != null) TalnolorJson.polymorphicJson.decodeFromString(ListSerializer(Platform.serializer()), it) else null
            products ?: emptyList()
        } catch (e: Exception) {
            Log.e("Location", "Error creating Products from JSON!", e)
            mutableListOf()
        }
    }
    applyField(fields, 12, "null") { builder.description = it }
    applyField(fields, 13, "0") { builder.extId = it }
    applyField(fields, 14, "") { value ->
        runCatching {
            value.let {
                builder.contentStyle = TalnolorJson.polymorphicJson.decodeFromString(LocationDetails.serializer(), it)
            }
        }
    }
    applyField(fields, 15, "null") {
        builder.tariff = TalnolorJson.parseValue(it)
    }
    // Runs after index 9, so a valid Icon2 decoded here replaces the icon built from that field.
    applyField(fields, 16, "null") {
        runCatching {
            builder.icon = TalnolorJson.polymorphicJson.decodeFromString(Icon2.serializer(), it)
        }
    }
    applyField(fields, 17, "null") { builder.mapMarkerContentStyleTemplateId = it }
    applyField(fields, 18, "") { builder.isFavorable = "1" == it }

    return builder.build()
}

/**
 * Codes other than 1–4, 8, 9, 98 and 99 (for example 5) give UNKNOWN.
 */
fun locationTypeOf(code: Int): LocationType {
    when (code) {
        1 -> {
            return LocationType.STATION
        }

        2 -> {
            return LocationType.ADDRESS
        }

        3 -> {
            return LocationType.POI
        }

        4 -> {
            return LocationType.COORDINATE
        }

        8 -> {
            return LocationType.HAILING_POINT
        }

        9 -> {
            return LocationType.MCP
        }

        98 -> {
            return LocationType.CURRENT_POS
        }

        99 -> {
            return LocationType.DUMMY
        }

        else -> return LocationType.UNKNOWN
    }
}

/**
 * Uses an empty string as the skip value and wraps the Int action in OptionalFieldListener before
 * passing it to applyField.
 */
fun parseOptionalField(index: Int, action: (Int) -> Unit, fields: Array<String>) {
    applyField(fields, index, "", OptionalFieldListener(action))
}

// Runs the action with the field at the index, unless it is missing or equals skipValue.
fun applyField(fields: Array<String>, index: Int, skipValue: String, action: (String) -> Unit) {
    // The size check comes first, so an index past the end, e.g. 18 with ten fields, is skipped
    // without an exception.
    if (fields.size > index && fields[index] != skipValue) {
        action(fields[index])
    }
}
