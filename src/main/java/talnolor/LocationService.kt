/*
 * Builds location queries for the HCI backend, sends them through the executeRequest methods
 * inherited from HciService and turns the replies into app locations with LocationMapper.
 * Single-call methods wrap one request in an HciMethodCall. geoPositionLocations may batch several
 * geo-position calls into one request and hands the request's mergeResults flag to the mapper. The
 * companion helpers shape the area part of geo-position requests: buildCoordinateRequest converts
 * a rectangle or a point with optional radius, and createLocationRequest adds POI-only settings on
 * top of it. No state is kept between calls apart from the mapper reference.
 */
package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.request.location.XModeQueryType
import talnolor.LocAttrMode.INC
import talnolor.LocAttrType.ATTRL
import talnolor.LocAttrType.ATTRP
import talnolor.LocAttrType.META
import talnolor.LocAttrType.PROD
import talnolor.LocMatchType.D
import talnolor.LocMatchType.S
import talnolor.LocMatchType.V
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import org.json.JSONObject
import java.util.Vector

class LocationService(configuration: HciConfig, client: HttpClient) : HciService(configuration, client) {

    val mapper = LocationMapper

    /**
     * The rectangle spans all longitudes and latitudes as integers scaled by one million, with
     * positions given longitude first, so events are searched worldwide with only the date set.
     * Any reply that is not a LocationListResult yields null.
     */
    suspend fun eventLocGeoPos(time: Timestamp2): LocationResult? {
        val rect = GeoRectHci(
            TripPosition(-180_000_000, -90_000_000),
            TripPosition(180_000_000, 90_000_000)
        )
        val request = EventLocGeoPosRequest()
        request.rect = rect
        request.date = HciUtils.formatDate(time)
        val response = executeRequest(request, SearchType.EVENT_LOC_GEO_POS)
        return when (val hciData = response.result) {
            is LocationListResult -> LocationResult(hciData)
            else -> null
        }
    }

    suspend fun locationDetails(location: Location, limit: Int?, detailed: Boolean): Location? {
        var result: Location? = null
        val loc = mapper.toHciLocation(location)
        val list = listOf(loc)
        // Tariff optimisation stays on for any config value other than the exact string OFF.
        val tariffOptimisation = "OFF" != MainConfig.instance.getString("LOCATIONINFO_TARIFF_LIST_MODE")
        val request = LocDetailsRequest(list, false, false, tariffOptimisation, 63486)
        if (limit != null) {
            request.limit = limit
        }
        val response = executeRequest(request, SearchType.LOC_DETAILS)
        if (response.resultCode == HciResultCode.OK) {
            val details = response.result as? LocDetailsResult
            if (details != null) {
                // Null is returned when the result code is not OK, when the result is not a
                // LocDetailsResult or when it lists no locations. Otherwise only the first
                // location is merged with the common data and the caller's location.
                val locations = details.locations.ifEmpty { null }
                if (locations != null) {
                    result = mapper.mergeLocation(locations.first(), details.common, location, detailed)
                }
            }
        }
        return result
    }

    suspend fun geoPositionLocations(request: LocationRequest): Vector<Location> {
        val methodCalls = mutableListOf<HciMethodCall>()
        // Mode 4 asks for POIs, mode 2 for stops, and mode 6 (mode - 4 == 2) for both, each branch
        // adding its own calls to the same batch. Any other mode adds no call at all.
        if (request.mode == 4 || request.mode - 4 == 2) {
            val callsFromAdditionalRequest = mutableListOf<HciMethodCall>()
            val metaAttrs = mutableListOf<LocAttribute>()
            val otherAttr = mutableListOf<LocAttribute>()
            for (s in request.attributeKeys) {
                val attributeJson = request.attributeJson[s]
                // A key without stored JSON is sent as an included ATTRP attribute whose value is
                // the key itself.
                if (attributeJson == null) {
                    otherAttr.add(LocAttribute(ATTRP, INC, s))
                    continue
                }
                // attributes whose JSON cannot be parsed are skipped
                try {
                    val attribute = Json.decodeFromString(LocAttribute.serializer(), JSONObject(attributeJson).toString())
                    if (attribute.type == META) {
                        metaAttrs.add(attribute)
                    } else {
                        otherAttr.add(attribute)
                    }
                } catch (ignored: Exception) {
                }
            }
            // Every META attribute gets a separate POI request of its own, appended after the POI
            // attributes. The remaining attributes share one further request, which is also sent
            // when there is no META attribute. Example: two META attributes plus one other give
            // three POI calls, but two META attributes alone give only two.
            for (attribute in metaAttrs) {
                val geoPosRequest = createLocationRequest(request)
                geoPosRequest.attributes = geoPosRequest.attributes + attribute
                callsFromAdditionalRequest.add(HciMethodCall(geoPosRequest, SearchType.LOC_GEO_POS))
            }
            if (metaAttrs.size == 0 || otherAttr.size > 0) {
                val geoPosRequest = createLocationRequest(request)
                // Here the collected attributes are placed ahead of the POI attributes.
                geoPosRequest.attributes = otherAttr + geoPosRequest.attributes
                callsFromAdditionalRequest.add(HciMethodCall(geoPosRequest, SearchType.LOC_GEO_POS))
            }
            methodCalls.addAll(callsFromAdditionalRequest)
        }
        if (request.mode == 2 || request.mode - 4 == 2) {
            val geoPosRequest = buildCoordinateRequest(request.distance, request.area)
            val time = request.time
            if (time != null) {
                geoPosRequest.date = HciUtils.formatDate(time)
                geoPosRequest.time = HciUtils.formatTime(time, true)
            }
            // The stop request copies the base attribute list, adds the product bitmask as PROD,
            // each stop attribute as ATTRL and each meta filter as META without a mode, and then
            // writes the list back.
            val list = ArrayList(geoPosRequest.attributes)
            val product = request.product
            if (product != null) {
                list.add(LocAttribute(PROD, INC, product.bits.toString()))
            }
            for (s in request.stopAttributes) {
                list.add(LocAttribute(ATTRL, INC, s))
            }
            for (s in request.metaFilters) {
                list.add(LocAttribute(META, value = s))
            }
            geoPosRequest.attributes = list
            if (request.maxCount > 0) {
                geoPosRequest.maxLoc = request.maxCount
            }
            geoPosRequest.getStops = true
            geoPosRequest.getPois = false
            methodCalls.add(HciMethodCall(geoPosRequest, SearchType.LOC_GEO_POS))
        }
        // All collected calls go out together in one request. Paging values are only set when the
        // caller supplied them.
        val hciRequest = createRequest(*methodCalls.toTypedArray())
        request.pageSize?.let {
            hciRequest.pageSize = it
        }
        request.pageOffset?.let {
            hciRequest.pageOffset = it
        }
        request.pageLimit?.let {
            hciRequest.pageLimit = it
        }
        val result = executeRequest(hciRequest)

        return mapper.collectLocations(result, request.mergeResults)
    }

    suspend fun locationAtPosition(filter: String, distance: Int, area: LocationSpec?): Vector<Location> {
        val geoPosRequest = buildCoordinateRequest(distance, area)
        // The filter string is the only addition to the plain coordinate request, and results are
        // never merged.
        geoPosRequest.filter = filter
        val call = HciMethodCall(geoPosRequest, SearchType.LOC_GEO_POS)
        val hciRequest = createRequest(call)
        val result = executeRequest(hciRequest)
        return mapper.collectLocations(result, false)
    }

    suspend fun searchLocations(request: LocationMatchRequest): Vector<Location> {
        // Match types 100, 200 and 300 select S, D and V. Every other value falls back to S.
        val locType = when (request.matchType) {
            100 -> S
            200 -> D
            300 -> V
            else -> S
        }
        val list = mutableListOf<LocAttribute>()
        val attribute = request.attribute
        if (attribute != null) {
            val locAttrType: LocAttrType
            val attributeType = request.attributeType
            // An explicit attribute type must equal the value of one LocAttrType; otherwise the
            // search fails with IllegalArgumentException before anything is sent. Without a type,
            // the attribute is sent as ATTRL.
            if (attributeType != null) {
                locAttrType = LocAttrType.values().firstOrNull { it.value == attributeType } ?: throw IllegalArgumentException("Illegal value: $attributeType")
            }
            else {
                locAttrType = LocAttrType.ATTRL
            }
            list.add(LocAttribute(locAttrType, INC, attribute))
        }
        val product = request.product
        if (product != null) {
            list.add(LocAttribute(PROD, INC, product.bits.toString()))
        }
        val hciLocation = mapper.toHciLocation(request.location)
        // A count of zero or less falls back to the configured maximum, with 25 as the default for
        // that key.
        val maxCount = request.maxCount.takeIf { it > 0 } ?: MainConfig.instance.getInt("LOCATION_SEARCH_MAX_RESULT_COUNT", 25)
        val params = LocMatchParams(hciLocation, locType, list, maxCount)
        val matchRequest = LocMatchRequest(params)
        val call = HciMethodCall(matchRequest, SearchType.LOC_MATCH)
        val hciRequest = createRequest(call)
        // The device position, with the request's layer, is attached only when a position is known
        // and the config switch allows it, which it does by default.
        if (MainConfig.instance.getBoolean("LOCATION_SEARCH_WITH_POSITION", true)) {
            request.position?.let {
                hciRequest.settings.position = HciUtils.toCoordinate(it).apply {
                    layer = request.layer
                }
            }
        }

        val result = executeRequest(hciRequest)
        return mapper.collectLocations(result, false)
    }

    suspend fun locationDetailsForMap(locations: Map<String?, Location?>): List<HistoryUpdateEntry> {
        val list = mutableListOf<HciLocation>()
        for ((key, value) in locations) {
            var hciLocation: HciLocation? = null
            val extId = value?.extId
            // Only entries with a non-null key and an extId are sent, with the key becoming the
            // lid and the extId the id. Other entries are dropped silently.
            if (key != null && extId != null) {
                hciLocation = HciLocation(
                    lid = key,
                    id = extId
                )
            }
            if (hciLocation != null) {
                list.add(hciLocation)
            }
        }

        // If no entry survives, the method throws IllegalArgumentException instead of sending an
        // empty request.
        val request = if (list.isNotEmpty()) {
            LocDetailsRequest(locations = list, withStations = true, withIRef = true, withTariffList = false, bitmask = 64662)
        }
        else {
            throw IllegalArgumentException("no locations given")
        }

        val locDetailsResponse = executeRequest(request, SearchType.LOC_DETAILS)
        return mapper.toStopovers(locDetailsResponse)
    }

    suspend fun searchStops(maxCount: Int, includeProducts: Boolean): Vector<Location> {
        val searchRequest = LocSearchRequest(pois = false, stops = true, products = includeProducts)
        // A count of zero or less leaves the request's own maxLoc untouched.
        if (maxCount > 0) {
            searchRequest.maxLoc = maxCount
        }
        val call = HciMethodCall(searchRequest, SearchType.LOC_SEARCH)
        val hciRequest = createRequest(call)
        val result = executeRequest(hciRequest)

        return mapper.collectLocations(result, false)
    }

    suspend fun searchByMode(type: XModeQueryType, query: String): Vector<Location> {
        // The mode is sent as a META attribute alongside the free-text query, and the search
        // covers POIs only.
        val list = listOf(LocAttribute(META, value = type.toString()))
        val searchRequest = LocSearchRequest(list, pois = true, stops = false, products = false, query = query)
        val call = HciMethodCall(searchRequest, SearchType.LOC_SEARCH)
        val hciRequest = createRequest(call)
        val result = executeRequest(hciRequest)

        return mapper.collectLocations(result, false)
    }

    companion object {

        /**
         * A CoordinatePair becomes a rectangle, and a LocationRef with a known geo point becomes a
         * point or a ring. Any other spec, a null spec or a reference without a point leaves the
         * area unset.
         */
        private fun buildCoordinateRequest(distance: Int, spec: LocationSpec?): LocGeoPosRequest {
            val geoPosRequest = LocGeoPosRequest()
            if (spec is CoordinatePair) {
                val topLeft = spec.topLeft
                val bottomRight = spec.bottomRight
                geoPosRequest.rect = GeoRectHci(
                    tlp = TripPosition(topLeft.longitude, topLeft.latitude),
                    brp = TripPosition(bottomRight.longitude, bottomRight.latitude)
                )
            } else if (spec is LocationRef) {
                val point = spec.location.geoPoint
                if (point != null) {
                    val coordinate = HciUtils.toCoordinate(point)
                    coordinate.layer = spec.layer
                    val ring = ExtendedCoord(coordinate)
                    // A radius of 0 keeps ExtendedCoord's own radius, so the ring is sent only
                    // when the final radius differs from -1.
                    if (spec.radius != 0) {
                        ring.radius = spec.radius
                    }
                    // without a radius only the center is sent
                    if (ring.radius == -1) {
                        geoPosRequest.point = ring.center
                    } else {
                        geoPosRequest.ring = ring
                    }
                }
            }
            // Negative distances are not sent, so the request keeps its own value.
            if (distance >= 0) {
                geoPosRequest.distance = distance
            }
            return geoPosRequest
        }

        /**
         * Builds the POI-side request: stops off, POIs on, the caller's time and positive count
         * applied, and each POI attribute added as an included ATTRL entry.
         */
        private fun createLocationRequest(request: LocationRequest): LocGeoPosRequest {
            val geoPosRequest = buildCoordinateRequest(request.distance, request.area)
            val time = request.time
            if (time != null) {
                geoPosRequest.date = HciUtils.formatDate(time)
                geoPosRequest.time = HciUtils.formatTime(time, true)
            }
            geoPosRequest.getStops = false
            geoPosRequest.getPois = true
            if (request.maxCount > 0) {
                geoPosRequest.maxLoc = request.maxCount
            }
            for (s in request.poiAttributes) {
                geoPosRequest.attributes = geoPosRequest.attributes + LocAttribute(
                    type = LocAttrType.ATTRL,
                    mode = LocAttrMode.INC, value = s
                )
            }
            return geoPosRequest
        }
    }
}
