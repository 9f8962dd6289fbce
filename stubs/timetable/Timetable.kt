package timetable

import java.time.LocalDate

/**
 * The small timetable the local timetable server ships: six stations on three lines that run every
 * day. Each line runs both ways at a fixed interval from its first to its last departure; each trip
 * has its own train number. Times are minutes after midnight of the service day. Three events
 * recur at stations on days of the week.
 */
object Timetable {
    class Station(val id: String, val name: String, val latE6: Int, val lonE6: Int)

    class Line(
        val name: String, val productClass: Int, val category: String, val numberBase: Int,
        val stops: List<String>, val minutesBetween: List<Int>, val first: Int, val last: Int, val every: Int,
    )

    class Call(val station: Station, val arrival: Int, val departure: Int, val platform: String)

    /** One run of a line on one day; its id ("jid") names line, direction, start minute and date. */
    class Trip(val line: Line, val number: Int, val date: LocalDate, val calls: List<Call>) {
        val jid: String = "1|${line.name}|${number}|${date.toString().replace("-", "")}"
        val direction: String get() = calls.last().station.name
    }

    val stations = listOf(
        Station("8000001", "Talnolor Hauptbahnhof", 52_520_000, 13_369_000),
        Station("8000002", "Nordhafen", 52_538_000, 13_364_000),
        Station("8000003", "Marktplatz", 52_516_000, 13_388_000),
        Station("8000004", "Südpark", 52_498_000, 13_395_000),
        Station("8000005", "Westend", 52_511_000, 13_345_000),
        Station("8000006", "Rathaus", 52_518_000, 13_408_000),
        Station("8000007", "Ostbahnhof", 52_510_000, 13_434_000),
        Station("8000008", "Flughafen", 52_480_000, 13_430_000),
    )

    val lines = listOf(
        Line("S1", 16, "S", 31000, listOf("8000002", "8000001", "8000003", "8000004"), listOf(4, 3, 5), 5 * 60, 23 * 60, 20),
        Line("U2", 128, "U", 32000, listOf("8000005", "8000003", "8000006", "8000007"), listOf(3, 2, 4), 5 * 60 + 5, 23 * 60 + 5, 10),
        Line("42", 32, "Bus", 33000, listOf("8000001", "8000006", "8000008"), listOf(7, 12), 6 * 60, 22 * 60, 30),
    )

    /** Notices at stations by station id, told with the station's details (LocDetails). */
    val notices = mapOf("8000003" to "Lift to the U2 platform out of order")

    /** A recurring event at a station: on the given days of the week, from [start] to [end] (minutes after midnight). */
    class EventSpec(val id: String, val name: String, val stationId: String, val group: String, val days: Set<java.time.DayOfWeek>, val start: Int, val end: Int, val description: String)

    /** The event groups: id and name. */
    val eventGroups = listOf("market" to "Markets", "culture" to "Culture", "tours" to "Tours")

    val events = listOf(
        EventSpec("E1", "Weekly market", "8000003", "market", setOf(java.time.DayOfWeek.MONDAY, java.time.DayOfWeek.WEDNESDAY, java.time.DayOfWeek.SATURDAY), 8 * 60, 13 * 60, "Fruit, vegetables and flowers"),
        EventSpec("E2", "Town hall concert", "8000006", "culture", setOf(java.time.DayOfWeek.FRIDAY, java.time.DayOfWeek.SATURDAY), 20 * 60, 22 * 60, "Chamber music in the great hall"),
        EventSpec("E3", "Airport tour", "8000008", "tours", java.time.DayOfWeek.values().toSet(), 10 * 60, 11 * 60 + 30, "A walk behind the scenes"),
    )

    fun station(id: String) = stations.first { it.id == id }

    /** All trips of a service day, in both directions of every line. */
    fun trips(date: LocalDate): List<Trip> = lines.flatMap { line ->
        listOf(false, true).flatMap { back ->
            val ids = if (back) line.stops.reversed() else line.stops
            val gaps = if (back) line.minutesBetween.reversed() else line.minutesBetween
            (line.first..line.last step line.every).mapIndexed { index, start ->
                var time = start
                val calls = ids.mapIndexed { i, id ->
                    if (i > 0) time += gaps[i - 1]
                    // one minute's stop at every station but the ends
                    val departure = if (i in 1 until ids.size - 1) time + 1 else time
                    Call(station(id), time, departure, if (back) "2" else "1").also { time = departure }
                }
                Trip(line, line.numberBase + (if (back) 500 else 0) + index, date, calls)
            }
        }
    }
}
