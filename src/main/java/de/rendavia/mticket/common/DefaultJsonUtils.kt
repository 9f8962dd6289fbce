/*
 * Holds one shared Json configuration and a helper that parses a string into a generic JsonObject.
 */
package de.rendavia.mticket.common

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

object DefaultJsonUtils {

    @JvmStatic
    val json = Json {
        // Lets decoding into classes skip keys they lack.
        ignoreUnknownKeys = true
    }

    @JvmStatic
    fun stringToKotlinJsonObject(str: String): JsonObject {
        return json.decodeFromString<JsonObject>(str)
    }

}
