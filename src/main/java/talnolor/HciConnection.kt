package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A connection of a trip search answer: date, duration ("HHMMSS"), changes, first departure, last
 * arrival, its sections and the context that rebuilds it; its messages, emissions, fares, running
 * days, stops, checksums, whether it can be subscribed to, rebuilt, searched on from.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIConnection")
class HciConnection(
    @SerialName("cid") val id: String? = null,
    val date: String,
    @SerialName("dur") val durationText: String? = null,
    @SerialName("chg") val transferCount: Int = 0,
    @SerialName("dep") val departure: HciStop,
    @SerialName("arr") val arrival: HciStop,
    @SerialName("secL") val sections: List<HciConSection> = emptyList(),
    @SerialName("ctxRecon") val reconstructionContext: String? = null,
    @SerialName("dist") val distance: Int = -1,
    @SerialName("useableTime") val bufferMinutes: Int = -1,
    @SerialName("msgL") val messages: List<HciMessage> = emptyList(),
    @SerialName("eco") val overview: Eco? = null,
    @SerialName("trfRes") val tariffResult: HciTariffResult? = null,
    @SerialName("trfCtx") val tariffContext: String? = null,
    @SerialName("fareSet") val fareSet: HciTariffResult.FareSet? = null,
    @SerialName("sDays") val operationDays: TripLeg? = null,
    @SerialName("stopL") val stops: List<HciStop> = emptyList(),
    @SerialName("cksum") val checksum: String? = null,
    @SerialName("cksumDti") val alternativeChecksum: String? = null,
    @SerialName("isNotRdbl") val hideTariff: Boolean = false,
    @SerialName("hasAlt") val hasAlternative: Boolean = false,
    @SerialName("isAlt") val isAlternative: Boolean = false,
    @SerialName("rtBadIdx") val index: Int? = null,
    @SerialName("chgRtng") val reachability: Int = 0,
    @SerialName("conSubscr") val availability: HciAvailability? = null,
    @SerialName("intvlSubscr") val plannedAvailability: HciAvailability? = null,
    @SerialName("isSotCon") val isHighlighted: Boolean = false,
    @SerialName("chgStopCnt") val originalIndex: Int? = null,
) {
    /** The emissions of the connection: a level and the amount (-1 unknown). */
    @Serializable
    class Eco(val level: Int? = null, @SerialName("co2") val amount: Double? = null)
}
