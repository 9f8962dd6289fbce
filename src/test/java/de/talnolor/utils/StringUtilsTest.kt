/*
 * Checks the texts StringUtils builds for the planner: durations in each DurationFormatType, stop
 * times, dates and clock times, and the names, headers and directions of trip sections. Every call
 * gets the Robolectric application as its context, so the expected strings come from its resources
 * and settings. Two helpers build a ride or a walk over the same three stops, and each case checks
 * just the one text field it varies.
 */
package de.talnolor.utils

import android.provider.Settings
import de.talnolor.data.Directions
import de.talnolor.data.IndividualSection
import de.talnolor.data.Journey
import de.talnolor.data.JourneySection
import de.talnolor.data.PathStyle
import de.talnolor.data.Stop
import de.talnolor.data.StopSequence
import de.talnolor.utils.StringUtils.DurationFormatType
import de.talnolor.utils.extension.DateFormatType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import talnolor.ChangeRating
import talnolor.ConnectionType
import talnolor.Location
import talnolor.OperatorStyle
import talnolor.Platform
import talnolor.Timestamp2

/** The texts the planner's screens show for durations, times and the parts of a trip. */
@RunWith(RobolectricTestRunner::class)
class StringUtilsTest {
    /**
     * The Robolectric application; its resources supply the units, words and clock settings in
     * every expected string.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Both section helpers share these three stops, so only the line, direction, kind and distance
     * differ between cases.
     */
    private val stops = StopSequence(stops = listOf(Stop(Location("Nordhafen")), Stop(Location("Markt")), Stop(Location("Südpark"))))

    /**
     * The line name is carried by the Platform of the Journey, and that name is what the section
     * name and header return, as in "S1".
     */
    private fun ride(line: String, direction: String?) = JourneySection(Journey(Platform(name = line), destination = direction),
        ConnectionType.JOURNEY, stops, null, -1, ChangeRating.NO_INFO, 600, emptyList(), null, false, null, null, Directions(), false)

    /**
     * The first argument is null, so the section has no operator and is named by its type. The 300
     * appears as "5 minutes" in the header (300 / 60 = 5), and the distance is turned into miles
     * or feet.
     */
    private fun walk(type: ConnectionType, distance: Int) = IndividualSection(null, type, OperatorStyle(), PathStyle(), PathStyle(),
        stops, 300, distance, null, emptyList(), null, null, null, Directions(), false, false, null)

    @Test
    fun durationsInEachFormat() {
        // 125 minutes is 2 h and 5 min left over.
        assertEquals("2 h 5 min", StringUtils.formatDurationMinutes(context, 125, DurationFormatType.NORMAL))
        // whole hours drop the minutes, no hours keep them
        assertEquals("2 h", StringUtils.formatDurationMinutes(context, 120, DurationFormatType.NORMAL))
        // Zero still gives a minute text, not an empty string.
        assertEquals("0 min", StringUtils.formatDurationMinutes(context, 0, DurationFormatType.NORMAL))
        // LONG spells the units out and uses the singular for a count of 1.
        assertEquals("1 hour 1 minute", StringUtils.formatDurationMinutes(context, 61, DurationFormatType.LONG))
        // With no format type given, the result is H:MM with the minutes padded: 125 gives 2:05 h.
        assertEquals("2:05 h", StringUtils.formatDurationMinutes(context, 125))
        // CON_OVERVIEW shows minutes only below an hour, and H:MM from an hour on, as in the next
        // line.
        assertEquals("45 min", StringUtils.formatDurationMinutes(context, 45, DurationFormatType.CON_OVERVIEW))
        assertEquals("1:05 h", StringUtils.formatDurationMinutes(context, 65, DurationFormatType.CON_OVERVIEW))
        // seconds are cut to whole minutes; no duration gives no text
        assertEquals("1 min", StringUtils.formatDurationSeconds(context, 119, DurationFormatType.NORMAL))
        // A null duration gives an empty string, not "0 min".
        assertEquals("", StringUtils.formatDurationSeconds(context, null))
        // 130 gives "1 h 30 min", so this form reads the hours and minutes from the digits; as
        // plain minutes, 130 would be 2 h 10 min.
        assertEquals("1 h 30 min", StringUtils.formatDurationPdb(context, 130, DurationFormatType.NORMAL))
    }

    @Test
    fun stopTimesAndDays() {
        // Forces the 24-hour clock so that times come out as "12:30" and "08:15", whatever the
        // default setting is.
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "24")
        // DDHHMM: day 1, 12:30
        assertEquals("12:30", StringUtils.getStopTime(context, 11230, true))
        // no time: a placeholder for departures, nothing for arrivals
        assertEquals("--:--", StringUtils.getStopTime(context, -1, true))
        // Departures and arrivals differ only in the boolean passed as the last argument.
        assertEquals("", StringUtils.getStopTime(context, -1, false))

        // Built from the current clock, so the words "Today" and "Tomorrow" depend on when the
        // test runs.
        val today = Timestamp2(0, 0).apply { setMillis(System.currentTimeMillis()) }
        assertEquals("Today", StringUtils.getNiceDate(context, today))
        // The copy constructor keeps today unchanged while 24 hours are added to the copy.
        assertEquals("Tomorrow", StringUtils.getNiceDate(context, Timestamp2(today).apply { addHours(24) }))
        // The second argument is minutes of the day: 8 * 60 + 15 = 495, which is 08:15 below.
        val date = Timestamp2(20454, 8 * 60 + 15)
        // NORMAL, with the flag set, gives a short numeric date in the m/d/yy form.
        assertEquals("1/1/26", StringUtils.getNiceDate(context, date, true, DateFormatType.NORMAL))
        assertEquals("08:15", StringUtils.getNiceTime(context, date))
    }

    @Test
    fun sectionNamesHeadersAndDirections() {
        // For a ride, the section name and the header text are both just the line name.
        assertEquals("S1", StringUtils.getConSectionName(ride("S1", "Südpark")).get(context))
        assertEquals("S1", StringUtils.getConSectionHeaderText(context, ride("S1", "Südpark")))
        // ways of one's own without an operator are named by their kind
        assertEquals("Walk", StringUtils.getConSectionName(walk(ConnectionType.WALK, 400)).get(context))
        assertEquals("Transfer", StringUtils.getConSectionName(walk(ConnectionType.TRANSFER, 400)).get(context))
        // A check-in is named by its type even when its distance is 0.
        assertEquals("Check-in", StringUtils.getConSectionName(walk(ConnectionType.CHECKIN, 0)).get(context))
        // their header adds length and duration; the length in miles unless the config says otherwise
        assertEquals("Walk, 0.25 mi, 5 minutes", StringUtils.getConSectionHeaderText(context, walk(ConnectionType.WALK, 400)))
        // 100 m is about 328.08 ft; a short distance is given in feet instead of a fraction of a
        // mile.
        assertEquals("Walk, 328 ft, 5 minutes", StringUtils.getConSectionHeaderText(context, walk(ConnectionType.WALK, 100)))

        // The context overload puts an arrow before the destination.
        assertEquals("→ Südpark", StringUtils.getJourneyDirection(context, ride("S1", "Südpark")))
        // three dashes are no direction
        assertNull(StringUtils.getJourneyDirection(ride("S1", " --- ")))
        // With a null destination, the context overload gives an empty string, while the overload
        // without a context gives null for the dashes above.
        assertEquals("", StringUtils.getJourneyDirection(context, ride("S1", null)))
    }
}
