package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The GeoFeatureDetails call, sent with no parameters of its own: the app sets none.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_GeoFeatureDetails")
class GeoFeatureDetailsRequest : BaseSerializable()
