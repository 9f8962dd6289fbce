package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One geo feature, by id, with its geometry.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_GeoFeatureDetails")
class GeoFeatureDetailsRequest(val id: String? = null) : BaseSerializable()
