package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SubscrChannelCreate call: adds a channel to the user.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrChannelCreate")
class SubscrChannelCreateRequest(
    val userId: String?,
    val channel: ChannelInfo,
) : BaseSerializable()
