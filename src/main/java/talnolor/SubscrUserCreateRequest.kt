package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SubscrUserCreate call: makes a push user, whose messages come in [language].
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrUserCreate")
class SubscrUserCreateRequest(
    val language: String? = null,
) : BaseSerializable()
