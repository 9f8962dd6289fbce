package talnolor

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request for sharing a location.
 *
 * @param loc The location to share.
 * @param act The share action.
 * @param modes The modes of the request.
 * @param date The date of the request.
 * @param time The time of the request.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_ShareLocation")
class ShareLocationRequest(
    val loc: HciLocation,
    val act: HCIShareLocationAction,
    // Always encoded and expected when decoding, despite the default.
    @Required
    val frwd: Boolean = false,
    val mail: HCIShareLocationMail? = null,
    val modes: List<HCIShareLocationMode>,
    val sms: HCIShareLocationSms? = null,
    val captchaToken: String? = null,
    val date: String? = null,
    val time: String? = null,
) : BaseSerializable()
