package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SubscrSearch call: the user's subscriptions with their status.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrSearch")
class SubscrSearchRequest(
    val userId: String?,
) : BaseSerializable()
