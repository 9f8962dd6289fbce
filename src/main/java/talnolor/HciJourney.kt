package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A journey (one trip of a line) in an answer: its id, date ("yyyyMMdd"), product by index,
 * direction and stops; on a departure board also its stop at the board's station; within a
 * connection also the section's time, delay and how likely its change is reached; its index,
 * label, status and extras.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIJourney")
class HciJourney(
    val jid: String,
    val date: String? = null,
    @SerialName("prodX") val productIndex: Int? = null,
    @SerialName("dirTxt") val direction: String? = null,
    @SerialName("stopL") val stops: List<HciStop> = emptyList(),
    @SerialName("stbStop") val stopInfo: HciStop? = null,
    @SerialName("isCncl") val isCancelled: Boolean = false,
    @SerialName("isRchbl") val isReachable: Boolean = true,
    @SerialName("ctxRecon") val context: String? = null,
    @SerialName("subscr") val subscriptionState: JourneySubscriptionState = JourneySubscriptionState.U,
    @SerialName("pos") val position: TripPosition? = null,
    @SerialName("polyG") val trajectory: PolylineGroup? = null,
    @SerialName("subJnyG") val subJourneys: SubJourneys? = null,
    @SerialName("modTxtXL") val moduleIndices: List<Long> = emptyList(),
    @SerialName("bar1") val primaryBar: BarHolder = BarHolder(),
    @SerialName("bar2") val secondaryBar: BarHolder = BarHolder(),
    @SerialName("attrL") val attributes: List<Int> = emptyList(),
    @SerialName("icoXL") val icons: List<Int>? = null,
    @SerialName("msgL") val messages: List<HciMessage> = emptyList(),
    @SerialName("sDaysL") val operatingDays: List<TripLeg> = emptyList(),
    @SerialName("delay") val delay: Int? = null,
    @SerialName("timeS") val timeText: String? = null,
    @SerialName("durMin") val duration: Int = 0,
    @SerialName("rchbl") val reachability: Int = 0,
    @SerialName("rchblAlt") val reachabilityFallback: Int = 0,
    @SerialName("isRT") val isRealtime: Boolean = false,
    @SerialName("idx") val index: Int? = null,
    @SerialName("lbl") val label: String? = null,
    val status: String? = null,
    @SerialName("extra") val extras: Extras? = null,
) {
    /** What more is told of the journey: attributes by index, remarks and notes. */
    @Serializable
    class Extras(@SerialName("attrXL") val attributes: List<Int>? = null, @SerialName("remL") val remarks: List<String> = emptyList(), @SerialName("noteL") val notes: List<String> = emptyList())

    /** The paths of the journey, as indices into the answer's polylines. */
    @Serializable
    class PolylineGroup(@SerialName("polyXL") val polylineIndices: List<Int> = emptyList())

    /** Journeys running as parts of this one, a page of them. */
    @Serializable
    class SubJourneys(@SerialName("jnyL") val journeys: List<HciJourney> = emptyList(), val total: Int = 0, val offset: Int = 0)
}
