package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SubscrUserDelete call: removes the user with its channels and subscriptions.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrUserDelete")
class SubscrUserDeleteRequest(
    val userId: String?,
) : BaseSerializable()
