package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The geo features (service areas, traffic...) in an area, of a type, by name or text.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_GeoFeatureGeoPos")
class GeoFeatureGeoPosRequest(
    @SerialName("geoLoc") var bounds: BoundingBoxParam? = null,
    @SerialName("maxNum") var maxCount: Int? = null,
    @SerialName("fltr") var filter: TypeFilter? = null,
    var name: String? = null,
    var text: String? = null,
    @SerialName("kindL") var kinds: List<FeatureKind> = emptyList(),
) : BaseSerializable()

/** The area of a geo feature search. */
@Serializable
class BoundingBoxParam(@SerialName("rect") var box: GeoRectHci? = null)

/** The type of geo features to find. */
@Serializable
class TypeFilter(var type: FeatureType? = null)

@Serializable
enum class FeatureType { SERVICE_AREA, TRAFFIC }

/** Which locations a geo feature search looks for. */
@Serializable
enum class FeatureKind { STOP, POI, ADDRESS }

/** The kinds of geo features the app asks for; a request names the types the protocol knows. */
enum class GeoFeatureType { ALL, SERVICE_AREA, ZONE, TRAFFIC }
