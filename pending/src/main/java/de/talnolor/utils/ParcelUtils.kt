/*
 * Stores values in an Android Bundle as parcelables and reads them back. Location lists, Platform,
 * Location and any value with a KSerializer go into a JsonParcel holding the object and its
 * serializer, while RequestParams go into a RequestParamParcel. Readers handle two payload kinds:
 * FromSerializableX is cast back to the expected type, and FromBundle has its JSON string decoded
 * with the matching serializer. A value must be read with the same key and type it was stored
 * with.
 */
package de.talnolor.utils

import android.os.Bundle
import talnolor.Json
import talnolor.KSerializer
import talnolor.ListSerializer
import talnolor.Location
import talnolor.Platform
import talnolor.RequestParams

fun Bundle.putLocationList(key: String, locationList : List<Location>) {
    val serializer = ListSerializer(Location.serializer())
    val parcel = JsonParcel(JsonParcel.Payload.FromSerializableX(locationList, serializer))
    putParcelable(key, parcel)
}

/**
 * Generic type arguments are erased at runtime, so this cast does not check the list's element
 * type.
 */
@Suppress("UNCHECKED_CAST")
fun Bundle.getLocationList(key : String) : List<Location>? {
    // A missing key, a FromBundle payload without JSON and a stored null all end in null.
    return when (val payload = getParcelable<JsonParcel>(key)?.content) {
        is JsonParcel.Payload.FromBundle -> payload.json?.let { Json.decodeFromString(ListSerializer(Location.serializer()), it) }
        is JsonParcel.Payload.FromSerializableX -> payload.data as List<Location>?
        null -> null
    }
}
fun Bundle.putProduct(key: String, product: Platform) {
    val serializer = Platform.serializer()
    val parcel = JsonParcel(JsonParcel.Payload.FromSerializableX(product, serializer))
    putParcelable(key, parcel)
}

fun Bundle.getProduct(key: String): Platform? {
    // A missing key or a non-JsonParcel entry gives a null payload, so the result is null.
    val payload = getParcelable<JsonParcel>(key)?.content
    return payload?.let {
        when (it) {
            is JsonParcel.Payload.FromBundle -> it.json?.let { Json.decodeFromString(Platform.serializer(), it) }
            is JsonParcel.Payload.FromSerializableX -> it.data as Platform?
        }
    }
}

fun Bundle.putLocation(key: String, location: Location) {
    val serializer = Location.serializer()
    val parcel = JsonParcel(JsonParcel.Payload.FromSerializableX(location, serializer))
    putParcelable(key, parcel)
}
fun Bundle.getLocation(key: String): Location? {
    val payload = getParcelable<JsonParcel>(key)?.content
    return payload?.let {
        when (it) {
            is JsonParcel.Payload.FromBundle -> it.json?.let { Json.decodeFromString(Location.serializer(), it) }
            is JsonParcel.Payload.FromSerializableX -> it.data as Location?
        }
    }
}


/**
 * A null payload stores null under the key, so getRequestParams then returns null; apply returns
 * the Bundle for chaining.
 */
fun <T : RequestParams> Bundle.putRequestParams(key: String, payload: T?) = apply {
    putParcelable(key, payload?.let { RequestParamParcel(payload) })
}

/**
 * Extracts [RequestParams] wrapped in an [RequestParamParcel].
 */
fun <T: RequestParams> Bundle.getRequestParams(key: String): T? =
    (getParcelable<RequestParamParcel>(key)?.params as T?)

/**
 * Stores [payload] wrapped in a [JsonParcel] together with the given [serializer].
 */
fun <T> Bundle.putJsonXParcelable(key: String, payload: T, serializer: KSerializer<T>) = apply {
    putParcelable(key, JsonParcel(JsonParcel.Payload.FromSerializableX(payload, serializer)))
}

/**
 * Reads an object stored via [JsonParcel]
 * Note: The [serializer] passed in must be the same as the one originally passed in [putJsonXParcelable]
 */
inline fun <reified T> Bundle.getJsonXParcelable(key: String, serializer: KSerializer<T>): T? {
    // The serializer is only used for FromBundle payloads; a FromSerializableX payload is returned
    // by a cast.
    return getParcelable<JsonParcel>(key)?.content?.let { payload ->
        when (payload) {
            is JsonParcel.Payload.FromBundle -> payload.json?.let { Json.decodeFromString(serializer, it) }
            is JsonParcel.Payload.FromSerializableX -> payload.data as T?
        }
    }
}
