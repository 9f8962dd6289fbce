package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer to GeoFeatureGeoPos: the features found, referring to the answer's common lists. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_GeoFeatureGeoPos")
class GeoFeaturesResult(val common: CommonData? = null, @SerialName("featL") val items: List<GeoFeatureEntry> = emptyList()) : BaseSerializable()

/** The answer to GeoFeatureDetails. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_GeoFeatureDetails")
class GeoFeatureDetailsResult(val common: CommonData? = null, @SerialName("feat") val feature: GeoFeatureEntry? = null) : BaseSerializable()

/**
 * A geo feature: its title, where it is, the stop it belongs to, its geometries
 * ([CommonData.geometries]) and messages.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIGeoFeature")
class GeoFeatureEntry(
    val id: String,
    val title: String? = null,
    @SerialName("crdL") val coords: List<TripPosition> = emptyList(),
    @SerialName("locX") val locationIndex: Int? = null,
    @SerialName("geoXL") val geometryIndices: List<Int> = emptyList(),
    @SerialName("msgL") val messages: List<HciMessage> = emptyList(),
)
