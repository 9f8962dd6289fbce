/*
 * Stores locations in a Bundle as JSON strings and reads them back: single locations go through
 * TalnolorJson, and lists go through a list serializer of Location.
 */
package de.talnolor.utils

import android.os.Bundle
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import talnolor.Location
import talnolor.TalnolorJson

/** Puts a location into a bundle as its JSON text; null removes the key. */
fun Bundle.putLocation(key: String, location: Location?) {
    if (location == null) remove(key) else putString(key, TalnolorJson.encodeConnection(location, false))
}

fun Bundle.getLocation(key: String): Location? = TalnolorJson.parseConnection(getString(key))

/**
 * Without its own JVM name, this function and the extension above would compile to the same static
 * signature.
 */
@JvmName("putLocationIn")
fun putLocation(bundle: Bundle, key: String, location: Location?) = bundle.putLocation(key, location)

fun Bundle.putLocationList(key: String, locations: List<Location>) =
    putString(key, Json.encodeToString(ListSerializer(Location.serializer()), locations))

/**
 * A missing key gives null, not an empty list.
 */
fun Bundle.getLocationList(key: String): List<Location>? =
    getString(key)?.let { TalnolorJson.polymorphicJson.decodeFromString(ListSerializer(Location.serializer()), it) }
