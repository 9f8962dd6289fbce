/*
 * Each answer frame is read once as a JSON tree and decoded in two steps. First its header
 * (method, code, text) goes through HciResponse's generated serializer. Then the method named
 * there picks the class its "res" object is decoded into. Writing reverses this, merging the
 * encoded header and payload into one object. One method-to-serializer table serves both
 * directions.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Reads and writes the answer to one method call, whose "res" payload type depends on the method.
 * A method this client reads no payload of keeps a null result.
 */
class HciServiceResultFrameSerializer : KSerializer<HciResponse> {
    /**
     * The header and the payload are both encoded and decoded with this instance, not with the
     * outer encoder's own settings.
     */
    val json = JsonHolder.lenientJson

    /**
     * The header's descriptor is used as it is. The result is transient there, so "res" is not
     * part of it and is handled by hand below.
     */
    override val descriptor: SerialDescriptor = HciResponse.serializer().descriptor

    /**
     * Returns null for any method not listed. Frames of such methods are neither given a payload
     * when read nor get one written.
     */
    fun serializerFor(method: SearchType): KSerializer<out BaseSerializable>? =
        when (method) {
            SearchType.TRIP_SEARCH, SearchType.SEARCH_ON_TRIP, SearchType.BOOKING_DATA -> TripSearchResult.serializer()
            SearchType.STATION_BOARD -> HciServiceResultStationBoard.serializer()
            SearchType.LOC_MATCH -> LocMatchResult.serializer()
            SearchType.LOC_GEO_POS -> GeoPosResult.serializer()
            SearchType.EVENT_LOC_GEO_POS -> LocationListResult.serializer()
            SearchType.SERVER_INFO -> HciServerInfoResult.serializer()
            SearchType.GEO_FEATURE_GEO_POS -> GeoFeaturesResult.serializer()
            SearchType.GEO_FEATURE_DETAILS -> GeoFeatureDetailsResult.serializer()
            SearchType.LOC_DETAILS -> LocDetailsResult.serializer()
            SearchType.LOC_SEARCH -> LocSearchResult.serializer()
            SearchType.JOURNEY_DETAILS -> JourneyDetailResult.serializer()
            SearchType.JOURNEY_MATCH -> JourneyMatchResult.serializer()
            SearchType.JOURNEY_GEO_POS -> JourneyGeoPosResult.serializer()
            SearchType.SHARE_TRIP -> ShareTripResult.serializer()
            SearchType.RECONSTRUCTION -> ReconstructionResult.serializer()
            SearchType.SHARE_LOCATION -> ShareLocationResult.serializer()
            // All twelve subscription calls share one result class.
            SearchType.SUBSCR_USER_CREATE, SearchType.SUBSCR_USER_UPDATE, SearchType.SUBSCR_USER_DELETE,
            SearchType.SUBSCR_USER_DETAILS, SearchType.SUBSCR_CHANNEL_CREATE, SearchType.SUBSCR_CHANNEL_UPDATE,
            SearchType.SUBSCR_CHANNEL_DELETE, SearchType.SUBSCR_CREATE, SearchType.SUBSCR_UPDATE,
            SearchType.SUBSCR_DELETE, SearchType.SUBSCR_SEARCH, SearchType.SUBSCR_DETAILS -> SubscrResult.serializer()
            SearchType.HIM_SEARCH -> HimSearchResult.serializer()
            SearchType.TARIFF_SEARCH -> TariffSearchResult.serializer()
            SearchType.SERVER_INFO -> HciServerInfoResult.serializer()
            else -> null
        }

    override fun deserialize(decoder: Decoder): HciResponse {
        // The cast needs the JSON format. The frame is kept as a tree so that it can be decoded
        // twice.
        val element = (decoder as JsonDecoder).decodeJsonElement()
        // The header is read first, because the method it names decides the payload class.
        val frame = json.decodeFromJsonElement(HciResponse.serializer(), element)
        val serializer = serializerFor(frame.method)
        val res = element.jsonObject["res"]
        // A payload is decoded only when a class is known, "res" is present and the call
        // succeeded. For example, a LOC_MATCH frame with err "LOCATION" keeps a null result even
        // if it carries "res".
        if (serializer != null && res != null && frame.resultCode == HciResultCode.OK) {
            frame.result = json.decodeFromJsonElement(serializer, res)
        }
        return frame
    }

    override fun serialize(encoder: Encoder, value: HciResponse) {
        // Starts from the header's keys and adds "res" only when both a class and a result exist,
        // so a frame without a result is written without the key.
        val map = json.encodeToJsonElement(HciResponse.serializer(), value).jsonObject.toMutableMap()
        // Widened so that the result, typed only as BaseSerializable, can be passed in.
        @Suppress("UNCHECKED_CAST")
        val serializer = serializerFor(value.method) as KSerializer<BaseSerializable>?
        val result = value.result
        if (serializer != null && result != null) {
            map["res"] = json.encodeToJsonElement(serializer, result)
        }
        (encoder as JsonEncoder).encodeJsonElement(JsonObject(map))
    }
}
