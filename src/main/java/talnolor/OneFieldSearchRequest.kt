package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The OneFieldSearch call, sent with no parameters of its own: the app sets none.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_OneFieldSearch")
class OneFieldSearchRequest : BaseSerializable()
