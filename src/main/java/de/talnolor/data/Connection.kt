/*
 * Models a serializable journey connection built from a list of sections, whose identity in equals
 * and hashCode is a checksum string. The checksum is taken from the serialized value when one is
 * present; otherwise it is computed once, lazily, from each journey section's times, stop ext IDs
 * and name. The any-day variant runs the same computation with a different date choice. Departure
 * and arrival are read from the first and last section.
 */
package de.talnolor.data

import talnolor.ChangeRating
import talnolor.ConnectionAlternativeState
import talnolor.ConnectionGisType
import talnolor.ConnectionInfo
import talnolor.ConnectionSubscriptionState
import talnolor.Date
import talnolor.DateUtils
import talnolor.ListMarker
import talnolor.Location
import talnolor.LocationMeta
import talnolor.Message
import talnolor.SectionInfo
import talnolor.StringUtils3
import talnolor.TimeUtils
import java.util.Locale
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Connection(
    @Contextual
    val departureDate: Date,
    val sections: List<@Contextual Section>,
    private val durationInSeconds: Int? = null,
    private val distance: Int = -1,
    private val usableTimeInSeconds: Int? = null,
    private val transferCount: Int,
    private val operationDays: OperationDays? = null,
    private val ecoInformation: EcoInformation = EcoInformation(),
    private val id: String? = null,
    private val gisType: ConnectionGisType? = null,
    val reconstructionKey: String? = null,
    private val rtBadElementIndex: Int = -1,
    private val problemState: ProblemState = ProblemState.NO_INFO,
    private val alternativeState: ConnectionAlternativeState = ConnectionAlternativeState.UNKNOWN,
    private val changeRating: ChangeRating = ChangeRating.NO_INFO,
    val connectionSubscriptionState: ConnectionSubscriptionState =
        ConnectionSubscriptionState.NO,
    private val intervalSubscriptionState: ConnectionSubscriptionState =
        ConnectionSubscriptionState.NO,
    var tariff: LocationMeta? = null,
    val isSearchOnTripAllowed: Boolean = false,
    val sotState: SotState? = null,
    @SerialName("checksum")
    private val _checksum: String? = null,
    @SerialName("checksumAnyDay")
    private val _checksumAnyDay: String? = null,
    @SerialName("isTariffDataUpdated")
    private var _isTariffDataUpdated: Boolean = false,
    val isRideable: Boolean = true,
    private val isReconstructed: Boolean = false,
    val viaLocations: List<Stop> = emptyList(),
    private val messages: List<Message> = emptyList(),
    private val chargingStopCount: Int? = null
) : ListMarker, ConnectionInfo {

    // Lazy, so the checksum is computed at most once and only when no serialized checksum exists;
    // it relies on the sections not changing after first use.
    private val computedChecksum by lazy { computeChecksum(false) }
    val isTariffDataUpdated: Boolean get() = _isTariffDataUpdated
    private val computedChecksumAnyDay by lazy { computeChecksum(true) }

    override fun getSectionList(): List<SectionInfo> = sections

    override fun getDurationInSeconds(): Int? = durationInSeconds

    // Throws NoSuchElementException when sections is empty, as does getDeparture.
    override fun getArrival(): Stop = sections.last().getArrival()

    // Two connections with the same checksum are equal even if fields such as tariff or messages
    // differ; hashCode uses the same checksum, so the two stay consistent.
    override fun equals(other: Any?): Boolean =
        other is Connection && other.getChecksum() == getChecksum()

    override fun getDistance(): Int = distance

    override fun getDeparture(): Stop = sections.first().getDeparture()

    override fun hashCode(): Int = getChecksum().hashCode()

    override fun getMessages(): List<Message> = messages

    fun getChecksum(): String = _checksum ?: computedChecksum

    fun getChecksumAnyDay(): String = _checksumAnyDay ?: computedChecksumAnyDay

    fun getSection(index: Int): Section = sections[index]

    fun getSectionCount(): Int = sections.size

    // Folds every JourneySection into one running sum that carries over from section to section;
    // sections of any other type add nothing, so a connection without journey sections yields a
    // checksum built from zero.
    private fun computeChecksum(anyDay: Boolean): String {
        var sum: Long = 0
        for (section in sections) {
            if (section !is JourneySection) {
                continue
            }
            // The position weight restarts at 1 for each section's name.
            var no = 1
            val referenceDate = Date(1980, 1, 1)
            // With anyDay the times are resolved against departureDate, otherwise against the
            // fixed 1980 reference date.
            val date = if (anyDay) {
                departureDate
            } else {
                referenceDate
            }
            var timeVal = TimeUtils.toDateTime(date, section.getDeparture().departureTime)
            // Departure time as minutes of the day, for example 10:00 adds 600 (0x258).
            sum += timeVal.dateTime.hour * 60 + timeVal.dateTime.minute
            DateUtils.daysBetween(referenceDate, timeVal.getDate())
            timeVal = TimeUtils.toDateTime(date, section.getArrival().arrivalTime)
            val arrivalMinutes = timeVal.dateTime.hour * 60 + timeVal.dateTime.minute
            DateUtils.daysBetween(referenceDate, timeVal.getDate())
            // Swap low and high word, then add the arrival minutes
            sum = ((sum and 0xffff0000L) shr 16) + ((sum and 0xffffL) shl 16) + arrivalMinutes
            // Now swap in each short number
            sum = ((sum and 0xff000000L) shr 8) + ((sum and 0xff0000L) shl 8) +
                    ((sum and 0xff00L) shr 8) + ((sum and 0xffL) shl 8)
            // Continuing the example from an empty sum: departure 600, then arrival 11:30 (690),
            // gives 0x025802B2 after the word swap and 0x5802B202 after the byte swap. The masks
            // keep only the low 32 bits, so higher bits left by earlier sections are dropped at
            // this step.
            sum += parseExtId(section.getDeparture().location)
            sum += parseExtId(section.getArrival().location)
            val name = section.name
            // Spaces are skipped and do not advance the weight, so "IC 5" adds 73*1 + 67*2 + 53*3
            // = 366.
            for (index in name.indices) {
                if (name[index] != ' ') {
                    sum += (name[index].code * no).toLong()
                    no++
                }
            }
        }
        // Only the low 32 bits are rendered, as hexadecimal padded to eight characters,
        // upper-cased and suffixed with "_4".
        return StringUtils3.padStart(
            sum.and(0xFFFFFFFFL).toString(16),
            8
        ).uppercase(Locale.ROOT).uppercase(Locale.ROOT) + "_4"
    }

    // A missing or non-numeric ext ID contributes 0 instead of throwing.
    private fun parseExtId(location: Location): Int {
        return try {
            location.extId?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            0
        }
    }

    // Lists the constructor properties by hand and leaves out the lazy checksums, so printing
    // never triggers their computation.
    override fun toString(): String {
        return "Connection(departureDate=$departureDate, sections=$sections, durationInSeconds=$durationInSeconds, distance=$distance, usableTimeInSeconds=$usableTimeInSeconds, transferCount=$transferCount, operationDays=$operationDays, ecoInformation=$ecoInformation, id=$id, gisType=$gisType, reconstructionKey=$reconstructionKey, rtBadElementIndex=$rtBadElementIndex, problemState=$problemState, alternativeState=$alternativeState, changeRating=$changeRating, connectionSubscriptionState=$connectionSubscriptionState, intervalSubscriptionState=$intervalSubscriptionState, _tariff=$tariff, isSearchOnTripAllowed=$isSearchOnTripAllowed, sotState=$sotState, _checksum=$_checksum, _checksumAnyDay=$_checksumAnyDay, _isTariffDataUpdated=$_isTariffDataUpdated, isRideable=$isRideable, isReconstructed=$isReconstructed, viaLocations=$viaLocations, messages=$messages, chargingStopCount=$chargingStopCount)"
    }
}
