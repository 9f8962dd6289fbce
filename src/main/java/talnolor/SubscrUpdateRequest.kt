package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SubscrUpdate call: replaces a subscription; [snoozeToday] pauses it for the rest of the day.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrUpdate")
class SubscrUpdateRequest(
    val userId: String?,
    val subscrId: Int,
    @SerialName("channelIdL") val channelIds: List<String>,
    val conSubscr: ConSubscr? = null,
    val intvlSubscr: IntervalSubscr? = null,
    val jnySubscr: JourneySubscr? = null,
    val rssSubscr: RssSubscr? = null,
    val snoozeToday: Boolean = false,
) : BaseSerializable()
