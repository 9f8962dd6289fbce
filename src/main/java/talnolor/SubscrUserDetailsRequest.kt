package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SubscrUserDetails call: the user's channels.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrUserDetails")
class SubscrUserDetailsRequest(
    val userId: String?,
) : BaseSerializable()
