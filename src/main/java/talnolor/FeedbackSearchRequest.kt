package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The FeedbackSearch call, sent with no parameters of its own: the app sets none.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_FeedbackSearch")
class FeedbackSearchRequest : BaseSerializable()
