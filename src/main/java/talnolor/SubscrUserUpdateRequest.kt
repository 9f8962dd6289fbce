package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SubscrUserUpdate call: sets the language of the user's messages.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrUserUpdate")
class SubscrUserUpdateRequest(
    val userId: String?,
    val language: String? = null,
) : BaseSerializable()
