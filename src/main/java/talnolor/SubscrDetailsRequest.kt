package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SubscrDetails call: status and messages of the user's subscriptions [subscrIds], as sent to the channel.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrDetails")
class SubscrDetailsRequest(
    val userId: String?,
    @SerialName("subscrIdL") val subscrIds: List<Int>,
    val channelId: String? = null,
) : BaseSerializable()
