/*
 * Builds a JSON payload through chained typed setters, each of which returns the builder itself.
 * It then serializes the payload as UTF-8 and encodes it as Base64.
 */
package de.cydenor.etmo.network

import android.util.Base64
import kotlin.text.Charsets
import java.util.Date
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Collects properties into a JSON object and encodes it as Base64.
 */
internal class PayloadBuilder(
    private val jsonObject: JsonObject = JsonObject()
) {

    /**
     * Reusing a property name replaces the earlier value, because the underlying JsonObject keeps
     * one entry per key.
     */
    fun addProperty(property: String, value: String) = apply {
        jsonObject.add(property, JsonPrimitive(value))
    }

    fun addProperty(property: String, value: Number) = apply {
        jsonObject.add(property, JsonPrimitive(value))
    }

    fun addProperty(property: String, value: Boolean) = apply {
        jsonObject.add(property, JsonPrimitive(value))
    }

    fun addProperty(property: String, value: JsonObject) = apply {
        jsonObject.add(property, value)
    }

    /**
     * Stores whole seconds since the Unix epoch under "timestamp". A later call, or a property
     * added under that key, overwrites it.
     */
    fun addTimestamp() = apply {
        val timestamp = Date().toInstant().getEpochSecond()
        jsonObject.add("timestamp", JsonPrimitive(timestamp))
    }

    /**
     * Base64.DEFAULT wraps long output across lines and adds a trailing newline, so the result is
     * not a single-line string.
     */
    fun build() =
        jsonObject.toString().toByteArray(Charsets.UTF_8)
            .let { Base64.encodeToString(it, Base64.DEFAULT) }
}
