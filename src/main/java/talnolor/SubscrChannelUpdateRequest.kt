/*
 * Serializable request carrying a user id and an optional channel (default null) under a fixed
 * serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrChannelUpdate")
class SubscrChannelUpdateRequest(
    val userId: String,
    val channel: ChannelInfo? = null
) : BaseSerializable() {


    companion object
}
