package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SubscrChannelDelete call: removes one of the user's channels.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrChannelDelete")
class SubscrChannelDeleteRequest(
    val userId: String?,
    val channelId: String,
) : BaseSerializable()
