/*
 * Turns a Connection into localized display strings for one trip, such as duration, change count,
 * usable time, distance, elevation, price, charging stops and CO2, leaving the optional ones null
 * when they do not apply. All work happens once in the init block, which fills the read-only
 * fields in order so that summary, details and fullDescription can reuse the values computed
 * before them. The summary joins short values with commas. Details and fullDescription join
 * sentence forms with semicolons, and fullDescription is led by a spelled-out duration.
 */
package talnolor

import android.content.Context
import android.content.res.Resources
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.Connection
import de.talnolor.utils.StringUtils
import de.talnolor.utils.TariffUtils

class ConnectionSummary2(appContext: Context, connection: Connection,
                         showPrice: Boolean) {
    val context = appContext
    val connection = connection
    /**
     * Read through the stored context on each access instead of being kept in a field.
     */
    val resources: Resources get() = context.getResources()

    val duration: String
    val co2: String?
    val changes: String?
    val availableTime: String?
    val distance: String?
    val ascent: String?
    val descent: String?
    val price: String?
    val chargingStops: String?
    val summary: String
    val details: String
    val durationText: String
    val fullDescription: String

    init {
        // A connection with no public transport section counts as individual-only: it gets a
        // distance but no change count.
        val isIndividualOnly = connection.sections.none({ it.isPublicTransport() })
        duration = StringUtils.formatDurationSeconds(
            appContext,
            connection.durationInSeconds,
            StringUtils.DurationFormatType.CON_OVERVIEW
        )

        // Negative values are dropped. Values of 0.1 and above use the normal format and smaller
        // ones the small-value format, so 0.05 goes to the small string.
        co2 = connection.ecoInformation.co2
            .takeIf { it.toDouble() >= 0.0 && !MainConfig.instance.getBoolean("TRAVEL_INFOS_SHOW_CO2_DEFAULT", true) }
            ?.let {
                val value = it.toDouble()
                if (value >= 0.1) resources.getString(R.string.haf_connection_eco, value)
                else resources.getString(R.string.haf_connection_eco_small, value)
            }

        // Three forms of the change count are built: a short one for the changes field, a plural
        // one for the summary and a sentence one for details. All three stay null for
        // individual-only trips.
        var changesDescription: String? = null
        var changesPlural: String? = null
        var changesOverview: String?
        if (isIndividualOnly) {
            changesOverview = null
        } else {
            val changes = connection.transferCount
            changesOverview = resources.getString(R.string.haf_changes_short, changes.toString())
            changesPlural = resources.getQuantityString(R.plurals.haf_changes, changes, changes)
            changesDescription =
                resources.getQuantityString(R.plurals.haf_plural_changes_description, changes, changes)
        }
        changes = changesOverview

        availableTime =
            connection.usableTimeInSeconds?.let {
                StringUtils.formatDurationSeconds(
                    appContext,
                    it.toInt(),
                    StringUtils.DurationFormatType.SHORT
                )
            }

        val formattedDistance = StringUtils.getFormattedDistance(appContext, connection.distance)
        distance = if (isIndividualOnly) formattedDistance else null

        // Ascent is given only for a trip of exactly one section that is not public transport and
        // has an ascent value. The null check here is what the !! below relies on, and descent
        // follows the same rule.
        if (connection.sections.size != 1 || connection.sections[0].isPublicTransport() || connection.sections.get(
                0
            ).routeInfo().elevation.ascent == null
        ) {
            ascent = null
        } else {
            ascent = StringUtils.getFormattedAltitude(
                appContext,
                connection.sections.get(0).routeInfo().elevation.ascent!!.toInt()
            )
        }
        if (connection.sections.size != 1 || connection.sections[0].isPublicTransport() || connection.sections.get(
                0
            ).routeInfo().elevation.descent == null
        ) {
            descent = null
        } else {
            descent = StringUtils.getFormattedAltitude(
                appContext,
                connection.sections.get(0).routeInfo().elevation.descent!!.toInt()
            )
        }
        val shortPrice = connection.tariff?.let {
            TariffUtils.getShortPriceText(
                appContext,
                it
            )
        }
        // A price text needs both a tariff and showPrice; if either is missing, price stays null.
        price = if (showPrice) shortPrice else null

        // Only negative counts are dropped, so zero still yields a plural text.
        chargingStops = connection.chargingStopCount?.takeIf { it.toInt() >= 0 }?.let {
            resources.getQuantityString(R.plurals.haf_vao_connection_charging_stops, it.toInt(), it.toInt())
        }

        // Null entries are skipped, so the summary keeps this order with only the values present.
        // For example, duration and changes alone become two parts joined by one comma.
        val comma = listOfNotNull(
            duration, changesPlural, distance, price, chargingStops,
            co2
        )
        summary = comma.joinToString(", ")

        // Most present values are wrapped in a descriptive sentence, but changes and charging
        // stops are added as they are because they are already full texts.
        val details = ArrayList<String>()
        if (changesDescription != null) {
            details.add(changesDescription)
        }
        if (distance != null) {
            details.add(resources.getString(R.string.haf_descr_conn_trip_distance, distance))
        }
        if (ascent != null) {
            details.add(resources.getString(R.string.haf_descr_conn_trip_ascent, ascent))
        }
        if (descent != null) {
            details.add(resources.getString(R.string.haf_descr_conn_trip_descent, descent))
        }
        if (availableTime != null) {
            details.add(
                resources.getString(
                    R.string.haf_descr_conn_trip_avail_time,
                    availableTime
                )
            )
        }
        if (price != null) {
            details.add(resources.getString(R.string.haf_descr_conn_trip_price, price))
        }
        if (chargingStops != null) {
            details.add(chargingStops)
        }
        if (co2 != null) {
            details.add(resources.getString(R.string.haf_descr_conn_trip_emissions, co2))
        }

        // Descriptive duration built from whole hours and remaining minutes
        var durationDescription = ""
        val seconds = connection.durationInSeconds
        if (seconds != null) {
            // Whole hours come first and the remainder goes to minutes, while leftover seconds are
            // dropped. For 5430 s, hours is 1 and minutes is 5430 / 60 % 60 = 30. With zero hours,
            // only the minutes part is used.
            val hours = seconds / 3600
            if (hours > 0) {
                durationDescription =
                    resources.getQuantityString(R.plurals.haf_plural_hours, hours, hours) + " "
            }
            val minutes = seconds / 60 % 60
            durationDescription = resources.getString(
                R.string.haf_descr_conn_trip_duration,
                durationDescription + resources.getQuantityString(R.plurals.haf_plural_minutes, minutes, minutes)
            )
        }
        durationText = durationDescription

        // fullDescription puts the spelled-out duration before the details, while the details
        // field leaves it out.
        this.fullDescription = (listOf(durationText) + details).joinToString("; ")
        this.details = details.joinToString("; ")
    }
}
