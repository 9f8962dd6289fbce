package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SubscrCreate call: a subscription of one kind (connection, interval, journey or news feed), sent to the channels [channelIds].
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrCreate")
class SubscrCreateRequest(
    val userId: String?,
    @SerialName("channelIdL") val channelIds: List<String>,
    val conSubscr: ConSubscr? = null,
    val intvlSubscr: IntervalSubscr? = null,
    val jnySubscr: JourneySubscr? = null,
    val rssSubscr: RssSubscr? = null,
) : BaseSerializable()
