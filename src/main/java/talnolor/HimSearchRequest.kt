package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The HimSearch call: the service messages valid now, at most [maxNum].
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_HimSearch")
class HimSearchRequest(val maxNum: Int = 100) : BaseSerializable()
