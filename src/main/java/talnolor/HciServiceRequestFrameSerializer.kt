/*
 * Converts an HciMethodCall frame to and from JSON, where the type of its "req" payload depends on
 * the frame's method. Both directions first run the frame's own generated serializer and then
 * handle "req" on its own. Deserialize reads the method from the decoded frame and lets
 * serializerFor pick the payload serializer. Serialize encodes the frame to a map and overwrites
 * its "req" entry with the payload encoded by that serializer. Only JSON formats work, because the
 * decoder and encoder are cast to their JSON variants.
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
 * A method value of "LocMatch", for example, routes the payload through
 * LocMatchRequest.serializer() in both directions. An unknown method makes serialize throw
 * IllegalStateException, and makes deserialize throw it only when the object has a "req" key.
 */
class HciServiceRequestFrameSerializer : KSerializer<HciMethodCall> {
    /**
     * Both directions encode and decode through this shared lenient instance, not through the
     * format the caller's encoder or decoder carries, so the caller's Json settings do not reach
     * the inner conversions.
     */
    val json = JsonHolder.lenientJson
    /**
     * Borrowed from the generated frame serializer, so the descriptor describes the frame shape
     * and not any specific payload type.
     */
    override val descriptor: SerialDescriptor = HciMethodCall.serializer().descriptor

    /**
     * Picks the serializer of the "req" payload by the name of the frame's method.
     */
    fun serializerFor(method: SearchType): KSerializer<out BaseSerializable> =
        when (method.value) {
            "TripSearch" -> TripSearchRequest.serializer()
            "PartialSearch" -> PartialSearchRequest.serializer()
            "EventLocGeoPos" -> EventLocGeoPosRequest.serializer()
            "UserLogin" -> UserLoginRequest.serializer()
            "UserStore" -> UserStoreRequest.serializer()
            "NotificationStore" -> NotificationStoreRequest.serializer()
            "TariffSearch" -> TariffSearchRequest.serializer()
            "MatchMe" -> MatchMeRequest.serializer()
            "SubscrChannelUpdate" -> SubscrChannelUpdateRequest.serializer()
            "ShareLocation" -> ShareLocationRequest.serializer()
            "FeedbackSearch" -> FeedbackSearchRequest.serializer()
            "SubscrChannelConfirm" -> SubscrChannelConfirmRequest.serializer()
            "FeedbackMail" -> FeedbackMailRequest.serializer()
            "CheckInLocationStore" -> CheckInLocationStoreRequest.serializer()
            "BestPriceSearch" -> BestPriceSearchRequest.serializer()
            "HimMatch" -> HimMatchRequest.serializer()
            "OneFieldSearch" -> OneFieldSearchRequest.serializer()
            "GraphGeoPos" -> GraphGeoPosRequest.serializer()
            "GeoFeatureGeoPos" -> GeoFeatureGeoPosRequest.serializer()
            "StructGraph" -> StructGraphRequest.serializer()
            "FeedbackStore" -> FeedbackStoreRequest.serializer()
            "LocDetails" -> LocDetailsRequest.serializer()
            "JourneyGraph" -> JourneyGraphRequest.serializer()
            "JourneyMatch" -> JourneyMatchRequest.serializer()
            "SubscrUserCreate" -> SubscrUserCreateRequest.serializer()
            "SubscrUserDelete" -> SubscrUserDeleteRequest.serializer()
            "UserSearch" -> UserSearchRequest.serializer()
            "JourneyDetails" -> JourneyDetailsRequest.serializer()
            "LineDetails" -> LineDetailsRequest.serializer()
            "SubscrCreate" -> SubscrCreateRequest.serializer()
            "SubscrDelete" -> SubscrDeleteRequest.serializer()
            "RatingSearch" -> RatingSearchRequest.serializer()
            "CheckInTripStore" -> CheckInTripStoreRequest.serializer()
            "LocGeoReach" -> LocGeoReachRequest.serializer()
            "CheckInTripSearch" -> CheckInTripSearchRequest.serializer()
            "CheckInLocationSearch" -> CheckInLocationSearchRequest.serializer()
            "SubscrDetails" -> SubscrDetailsRequest.serializer()
            "ChatMessageStore" -> ChatMessageStoreRequest.serializer()
            "SubscrUserUpdate" -> SubscrUserUpdateRequest.serializer()
            "ChatMessageSearch" -> ChatMessageSearchRequest.serializer()
            "SubscrSearch" -> SubscrSearchRequest.serializer()
            "SubscrStatus" -> SubscrStatusRequest.serializer()
            "CheckInJourneyStore" -> CheckInJourneyStoreRequest.serializer()
            "GeoFeatureDetails" -> GeoFeatureDetailsRequest.serializer()
            "Reconstruction" -> ReconstructionRequest.serializer()
            "SubscrUpdate" -> SubscrUpdateRequest.serializer()
            "StationBoard" -> StationBoardRequest.serializer()
            "NotificationSearch" -> NotificationSearchRequest.serializer()
            "LocGeoPos" -> LocGeoPosRequest.serializer()
            "BookingAssortment" -> BookingAssortmentRequest.serializer()
            "SearchOnTrip" -> SearchOnTripRequest.serializer()
            "ServerInfo" -> ServerInfoRequest.serializer()
            "LineMatch" -> LineMatchRequest.serializer()
            "SubscrNotification" -> SubscrNotificationRequest.serializer()
            "GisSearch" -> GisSearchRequest.serializer()
            "LocSearch" -> LocSearchRequest.serializer()
            "ShareTrip" -> ShareTripRequest.serializer()
            "DataStoreLoad" -> DataStoreLoadRequest.serializer()
            "JourneyStructGraphPos" -> JourneyStructGraphPosRequest.serializer()
            "SubscrValidate" -> SubscrValidateRequest.serializer()
            "CheckInJourneySearch" -> CheckInJourneySearchRequest.serializer()
            "JourneyCourse" -> JourneyCourseRequest.serializer()
            "HimAffect" -> HimAffectRequest.serializer()
            "GisRoute" -> GisRouteRequest.serializer()
            "JourneyGeoPos" -> JourneyGeoPosRequest.serializer()
            "SubscrChannelSendDetails" -> SubscrChannelSendDetailsRequest.serializer()
            "HimGeoPos" -> HimGeoPosRequest.serializer()
            "LocWalkDetails" -> LocWalkDetailsRequest.serializer()
            "LineGeoPos" -> LineGeoPosRequest.serializer()
            "JourneyTrackMatch" -> JourneyTrackMatchRequest.serializer()
            "HimSearch" -> HimSearchRequest.serializer()
            "JourneyTree" -> JourneyTreeRequest.serializer()
            "LineSearch" -> LineSearchRequest.serializer()
            "LocWalkSearch" -> LocWalkSearchRequest.serializer()
            "SubscrUserDetails" -> SubscrUserDetailsRequest.serializer()
            "LocGraph" -> LocGraphRequest.serializer()
            "LocMatch" -> LocMatchRequest.serializer()
            "BookingValidation" -> BookingValidationRequest.serializer()
            "BookingData" -> BookingDataRequest.serializer()
            "SubscrChannelCreate" -> SubscrChannelCreateRequest.serializer()
            "SubscrChannelDelete" -> SubscrChannelDeleteRequest.serializer()
            "RatingStore" -> RatingStoreRequest.serializer()
            "ReconstructionContextConverter" -> ReconstructionContextConverterRequest.serializer()
            "HimDetails" -> HimDetailsRequest.serializer()
            else -> throw IllegalStateException("HCIServiceRequestFrame serializer not found for $method")
        }

    /**
     * Runs in two passes over the same JSON tree: first the plain frame, then the payload typed by
     * the frame's method.
     */
    override fun deserialize(decoder: Decoder): HciMethodCall {
        // Reading the whole object as a tree lets it be decoded twice; a non-JSON decoder fails
        // here with ClassCastException.
        val element = (decoder as JsonDecoder).decodeJsonElement()
        // Decoding the frame first yields frame.method, which the next step needs to choose the
        // payload serializer.
        val frame = json.decodeFromJsonElement(HciMethodCall.serializer(), element)
        // With no "req" key, frame.req keeps whatever the frame serializer produced and
        // serializerFor is never called. A JSON null value is still a present element and is
        // passed on to the payload serializer.
        element.jsonObject["req"]?.let { req ->
            json.decodeFromJsonElement(serializerFor(frame.method), req)?.let { frame.req = it }
        }
        // The frame is changed in place, so the returned object is the one decoded at the start,
        // with req replaced when a payload was present.
        return frame
    }

    /**
     * Builds the frame's own JSON object first, then replaces its payload with one encoded by the
     * method's serializer.
     */
    override fun serialize(encoder: Encoder, value: HciMethodCall) {
        // Copied into a mutable map so that the "req" entry can be replaced before the object is
        // written.
        val map = json.encodeToJsonElement(HciMethodCall.serializer(), value).jsonObject.toMutableMap()
        // The cast is needed because serializerFor returns an out-projected serializer that cannot
        // accept a value. It relies on value.req being an instance of the request type that
        // matches value.method; otherwise encoding fails at run time.
        @Suppress("UNCHECKED_CAST")
        val serializer = serializerFor(value.method) as KSerializer<BaseSerializable>
        // Replaces whatever the frame serializer wrote under "req", or adds the key if it was not
        // written.
        map["req"] = json.encodeToJsonElement(serializer, value.req)
        (encoder as JsonEncoder).encodeJsonElement(JsonObject(map))
    }
}
