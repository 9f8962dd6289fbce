package timetable

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.InetSocketAddress
import java.time.Clock
import java.util.Base64
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Local replacement of the timetable server (a stand-in for testing and the local start): answers
 * the planner's JSON requests (POST, "svcReqL" of method calls) from the small [Timetable] it
 * ships. It matches locations by name and by position, gives a station's lines, searches
 * connections between two stations (with changes, a via, product and line filters) and onward from a journey being ridden, shares
 * a connection as text and link, lists a station's departures or arrivals, gives a journey's
 * stops with their positions, matches trains by number or line and rebuilds a connection from its
 * context; push users, subscriptions, service messages and news feeds are [subscriptions]'. For
 * the maps it gives the trains running in an area and where they are, the areas the lines serve
 * (geo features), the events of a day at its stations and, in the server info, the product
 * filters made from the lines and, when it is given the network map server's address, the network
 * map it offers. It prices a connection's fares by the zones its stops lie in, and gives the
 * booking data of a taxi ride (BookingData). Every other method answers the protocol's error
 * METHOD_NA. Listens on 127.0.0.1 only.
 */
class TimetableServer(
    port: Int = 0,
    private val networkMapsUrl: String? = null,
    /** What "now" is for requests that give no time (running trains, positions). */
    private val clock: Clock = Clock.systemDefaultZone(),
) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val port: Int get() = server.address.port

    /** Push users and subscriptions, service messages and news feeds (see [Subscriptions]). */
    val subscriptions = Subscriptions()

    /** The address to set as the app's timetable server (URL_HCI_SERVER), with "/bin/mgate.exe" as document. */
    val url: String get() = "http://127.0.0.1:$port"

    init {
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): TimetableServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            val request = Json.parseToJsonElement(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).jsonObject
            buildJsonObject {
                put("ver", request["ver"] ?: JsonPrimitive("1.45"))
                put("err", "OK")
                put("svcResL", buildJsonArray { request["svcReqL"]?.jsonArray?.forEach { add(answer(it.jsonObject)) } })
            }
        } catch (e: Exception) {
            buildJsonObject {
                put("err", "PARSE")
                put("errTxt", e.toString())
            }
        }
        val bytes = answer.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(frame: JsonObject): JsonObject {
        val method = frame.string("meth") ?: ""
        val req = frame["req"]?.jsonObject ?: JsonObject(emptyMap())
        return try {
            val res = when (method) {
                "LocMatch" -> locMatch(req)
                "LocGeoPos" -> locGeoPos(req)
                "LocDetails" -> locDetails(req)
                "SearchOnTrip" -> searchOnTrip(req)
                "ShareTrip" -> shareTrip(req)
                "TripSearch" -> tripSearch(req)
                "StationBoard" -> stationBoard(req)
                "JourneyDetails" -> journeyDetails(req)
                "JourneyMatch" -> journeyMatch(req)
                "Reconstruction" -> reconstruction(req)
                "GeoFeatureGeoPos" -> geoFeatureGeoPos(req)
                "GeoFeatureDetails" -> geoFeatureDetails(req)
                "JourneyGeoPos" -> journeyGeoPos(req)
                "ServerInfo" -> serverInfo(req)
                "EventLocGeoPos" -> eventLocGeoPos(req)
                "TariffSearch" -> tariffSearch(req)
                "BookingData" -> bookingData(req)
                else -> return subscriptions.answer(method, req) ?: error(method, "METHOD_NA", "method not supported: $method")
            }
            buildJsonObject {
                put("meth", method)
                put("err", "OK")
                put("res", res)
            }
        } catch (e: NoSuchElementException) {
            error(method, "LOCATION", e.message ?: "unknown location")
        } catch (e: IllegalArgumentException) {
            error(method, "PARAMETER", e.message ?: "bad parameter")
        }
    }

    private fun error(method: String, code: String, text: String) = buildJsonObject {
        put("meth", method)
        put("err", code)
        put("errTxt", text)
    }

    // --- the methods ---

    private fun locMatch(req: JsonObject): JsonObject {
        val input = req["input"]?.jsonObject ?: throw IllegalArgumentException("input missing")
        val query = input["loc"]?.jsonObject?.string("name")?.trim()?.removeSuffix("?")?.lowercase()
            ?: throw IllegalArgumentException("input name missing")
        val max = input.int("maxLoc") ?: 10
        val words = query.split(' ').filter { it.isNotEmpty() }
        val found = Timetable.stations
            .filter { s -> words.all { s.name.lowercase().contains(it) } }
            .sortedWith(compareBy({ !it.name.lowercase().startsWith(query) }, { it.name }))
            .take(max)
        val common = Common()
        return buildJsonObject {
            put("common", common.json())
            put("match", buildJsonObject { put("locL", JsonArray(found.map { common.location(it) })) })
        }
    }

    /** The given stations with the lines serving them ("pRefL" into the products) and their notices ("msgL" into the remarks). */
    private fun locDetails(req: JsonObject): JsonObject {
        val stations = req["locL"]?.jsonArray?.map { station(it.jsonObject) } ?: throw IllegalArgumentException("locL missing")
        val common = Common()
        return buildJsonObject {
            put("locL", JsonArray(stations.map { station ->
                val notices = listOfNotNull(Timetable.notices[station.id]).map { buildJsonObject { put("type", "REM"); put("remX", common.remark(it)) } }
                JsonObject(common.location(station) + ("pRefL" to JsonArray(Timetable.lines.filter { station.id in it.stops }.map { JsonPrimitive(common.product(it)) })) + ("msgL" to JsonArray(notices)))
            }))
            put("common", common.json())
        }
    }

    private fun locGeoPos(req: JsonObject): JsonObject {
        val ring = req["ring"]?.jsonObject
        val rect = req["rect"]?.jsonObject
        val max = req.int("maxLoc") ?: 50
        val candidates = when {
            ring != null -> {
                val center = ring["cCrd"]!!.jsonObject
                val radius = ring.int("maxDist")?.takeIf { it >= 0 } ?: 1000
                Timetable.stations.map { it to distance(center.int("y")!!, center.int("x")!!, it) }.filter { it.second <= radius }
            }
            // only a centre: the server's own radius
            req["centerCrd"] != null -> {
                val center = req["centerCrd"]!!.jsonObject
                Timetable.stations.map { it to distance(center.int("y")!!, center.int("x")!!, it) }.filter { it.second <= 1000 }
            }
            rect != null -> {
                val ll = rect["llCrd"]!!.jsonObject
                val ur = rect["urCrd"]!!.jsonObject
                val (minX, maxX) = listOf(ll.int("x")!!, ur.int("x")!!).sorted()
                val (minY, maxY) = listOf(ll.int("y")!!, ur.int("y")!!).sorted()
                val cy = (minY + maxY) / 2
                val cx = (minX + maxX) / 2
                Timetable.stations.filter { it.lonE6 in minX..maxX && it.latE6 in minY..maxY }.map { it to distance(cy, cx, it) }
            }
            else -> throw IllegalArgumentException("ring, centre or rect missing")
        }
        val common = Common()
        val stops = if (req.bool("getStops") != false) candidates.sortedBy { it.second }.take(max) else emptyList()
        return buildJsonObject {
            put("locL", JsonArray(stops.map { (station, meters) -> common.location(station, meters) }))
            put("common", common.json())
        }
    }

    private fun tripSearch(req: JsonObject): JsonObject {
        val from = station(req["depLocL"]?.jsonArray?.firstOrNull()?.jsonObject)
        val to = station(req["arrLocL"]?.jsonArray?.firstOrNull()?.jsonObject)
        if (from == to) throw IllegalArgumentException("departure and arrival are the same")
        val date = date(req.string("outDate"))
        val time = minutes(req.string("outTime"))
        val count = req.int("numF") ?: 3
        val maxChanges = req.int("maxChg") ?: Int.MAX_VALUE
        // the journey filters: products (bits) and lines taken only ("INC") or left out ("EXC")
        val filters = req["jnyFltrL"]?.jsonArray?.map { it.jsonObject }.orEmpty()
        val products = filters.firstOrNull { it.string("type") == "PROD" }
            ?.let { filter -> filter.string("value")?.toIntOrNull(if (filter.string("mode") == "BIT") 2 else 10) }
        val lines = filters.filter { it.string("type") == "LINE" }
        val network = Network(date) { trip ->
            (products == null || trip.line.productClass and products != 0) && lines.all { filter ->
                (trip.line.name in filter.string("value").orEmpty().split(',').map { it.trim() }) == (filter.string("mode") != "EXC")
            }
        }
        // a via: the first part to it, the second from it after the stay ("min")
        val via = req["viaLocL"]?.jsonArray?.firstOrNull()?.jsonObject
        val viaStation = via?.let { station(it["loc"]?.jsonObject) }
        fun search(start: Int): List<Leg>? {
            viaStation ?: return network.earliestArrival(from, to, start, maxChanges)
            val first = network.earliestArrival(from, viaStation, start, maxChanges) ?: return null
            val second = network.earliestArrival(viaStation, to, first.last().alight.arrival + (via.int("min") ?: 0), maxChanges) ?: return null
            // staying on the train at the via is one ride
            val (a, b) = first.last() to second.first()
            return if (a.trip == b.trip) first.dropLast(1) + Leg(a.trip, a.board, b.alight) + second.drop(1) else first + second
        }
        val connections = mutableListOf<List<Leg>>()
        // a scroll context of a former answer: "F$minute" later ones from that minute, "B$minute" earlier ones leaving before it
        val scroll = req.string("ctxScr")?.split('$')
        if (scroll != null) {
            val minute = scroll[1].toInt()
            if (scroll[0] == "F") {
                var start = minute
                while (connections.size < count) {
                    val legs = search(start) ?: break
                    connections += legs
                    start = legs.first().board.departure + 1
                }
            } else {
                var start = minute - 180
                val candidates = mutableListOf<List<Leg>>()
                while (true) {
                    val legs = search(start) ?: break
                    if (legs.first().board.departure >= minute) break
                    candidates += legs
                    start = legs.first().board.departure + 1
                }
                connections += candidates.takeLast(count)
            }
        } else if (req.bool("outFrwd") != false) {
            var start = time
            while (connections.size < count) {
                val legs = search(start) ?: break
                connections += legs
                start = legs.first().board.departure + 1
            }
        } else {
            // arrive by the given time: the latest connections that do, searched from three hours before
            var start = time - 180
            val candidates = mutableListOf<List<Leg>>()
            while (true) {
                val legs = search(start) ?: break
                if (legs.last().alight.arrival > time) break
                candidates += legs
                start = legs.first().board.departure + 1
            }
            connections += candidates.takeLast(count)
        }
        val common = Common()
        val items = JsonArray(connections.map { connection(it, date, common) })
        return buildJsonObject {
            put("outConL", items)
            put("common", common.json())
            if (connections.isNotEmpty()) {
                put("outCtxScrF", "F$" + (connections.last().first().board.departure + 1))
                put("outCtxScrB", "B$" + connections.first().first().board.departure)
            }
        }
    }

    /**
     * Connections onward from a journey being ridden ("sotMode" JI): staying on it to a later stop
     * and going on from there, or right to the destination when it calls there; the one that
     * arrives first.
     */
    private fun searchOnTrip(req: JsonObject): JsonObject {
        val trip = trip(req.string("jid") ?: throw IllegalArgumentException("jid missing"))
        val to = station(req["arrLocL"]?.jsonArray?.firstOrNull()?.jsonObject)
        val locData = req["locData"]?.jsonObject ?: throw IllegalArgumentException("locData missing")
        val boardIndex = station(locData["loc"]?.jsonObject).let { at -> trip.calls.indexOfFirst { it.station == at } }
        if (boardIndex < 0) throw NoSuchElementException("journey doesn't call there")
        val network = Network(trip.date)
        val board = trip.calls[boardIndex]
        val options = (boardIndex + 1 until trip.calls.size).mapNotNull { i ->
            val alight = trip.calls[i]
            val first = Leg(trip, board, alight)
            if (alight.station == to) listOf(first)
            else network.earliestArrival(alight.station, to, alight.arrival + 2, Int.MAX_VALUE)?.let { listOf(first) + it }
        }
        val best = options.minByOrNull { it.last().alight.arrival } ?: throw NoSuchElementException("no connection onward")
        val common = Common()
        return buildJsonObject {
            put("outConL", JsonArray(listOf(connection(best, trip.date, common))))
            put("common", common.json())
        }
    }

    /** A connection to share, rebuilt from its context: its rides as text, and a link with the context. */
    private fun shareTrip(req: JsonObject): JsonObject {
        val ctx = req.string("ctxRecon") ?: throw IllegalArgumentException("ctxRecon missing")
        val legs = ctx.split('§').map { part ->
            val (jid, boardIndex, alightIndex) = part.split('$')
            val trip = trip(jid)
            Leg(trip, trip.calls[boardIndex.toInt()], trip.calls[alightIndex.toInt()])
        }
        val text = legs.joinToString("\n") {
            "${it.trip.line.name} ${it.trip.number}: ${it.board.station.name} ${clock(it.board.departure)} - ${it.alight.station.name} ${clock(it.alight.arrival)}"
        }
        return buildJsonObject {
            put("shareL", buildJsonArray {
                add(buildJsonObject {
                    put("txt", text)
                    put("url", "$url/trip?ctx=" + java.net.URLEncoder.encode(ctx, "UTF-8"))
                })
            })
        }
    }

    /**
     * The fares of a connection (its reconstruction context) or of the zones a fare search's filter
     * names ("zFltr=A,B"): the zones of the stops passed (A up to 2.8 km from the main station, B up
     * to 5 km, C beyond) price a single ticket (2.30 and 0.60 a zone) and a day ticket (two and a
     * half singles), a ride of up to three stops without change also a short trip (2.00). Each fare
     * has a ticket for each class (1st: half as much again) and traveller (child: 60 %), rounded to
     * 10 cents.
     */
    private fun tariffSearch(req: JsonObject): JsonObject {
        val ctx = req.string("ctxRecon")
        if (ctx != null) {
            val legs = ctx.split('§').map { part ->
                val (jid, boardIndex, alightIndex) = part.split('$')
                trip(jid).let { trip -> Leg(trip, trip.calls[boardIndex.toInt()], trip.calls[alightIndex.toInt()]) }
            }
            return buildJsonObject { put("trfRes", fares(legs)) }
        }
        val filter = req.string("trfFltr")?.split('&')?.map { it.split('=') }?.firstOrNull { it[0] == "zFltr" }?.getOrNull(1)
            ?: throw IllegalArgumentException("ctxRecon or zone filter missing")
        return buildJsonObject { put("trfRes", fares(filter.split(',').map { it.trim().single() }.toSortedSet(), false)) }
    }

    /** The fares of a connection's rides (see [tariffSearch]). */
    private fun fares(legs: List<Leg>): JsonObject {
        val stations = legs.flatMap { leg -> leg.trip.calls.subList(leg.trip.calls.indexOf(leg.board), leg.trip.calls.indexOf(leg.alight) + 1).map { it.station } }
        return fares(stations.map { zone(it) }.toSortedSet(), legs.size == 1 && stations.size <= 4)
    }

    private fun fares(zones: Set<Char>, shortTrip: Boolean): JsonObject {
        val single = 230 + 60 * zones.size
        fun fare(name: String, price: Int) = buildJsonObject {
            put("name", name)
            put("prc", price)
            put("cur", "EUR")
            put("ticketL", buildJsonArray {
                for (travelClass in listOf("2", "1")) for (traveller in listOf("ADULT", "CHILD")) add(buildJsonObject {
                    val factor = (if (travelClass == "1") 1.5 else 1.0) * (if (traveller == "CHILD") 0.6 else 1.0)
                    put("prc", ((price * factor).toInt() + 5) / 10 * 10)
                    put("cur", "EUR")
                    put("paramL", buildJsonArray {
                        add(buildJsonObject { put("N", "CLASS"); put("V", travelClass) })
                        add(buildJsonObject { put("N", "TRAVELLER"); put("V", traveller) })
                    })
                })
            })
        }
        val zoneNames = zones.joinToString("")
        return buildJsonObject {
            put("fareSetL", buildJsonArray {
                add(buildJsonObject {
                    put("name", "Single tickets")
                    put("fareL", JsonArray(listOfNotNull(if (shortTrip) fare("Short trip", 200) else null, fare("Single ticket $zoneNames", single))))
                })
                add(buildJsonObject {
                    put("name", "Day tickets")
                    put("fareL", buildJsonArray { add(fare("Day ticket $zoneNames", (single * 5 / 2 + 5) / 10 * 10)) })
                })
            })
        }
    }

    /**
     * The booking data of a ride with a provider ("rid": TAXI) between two places ("param": their
     * lids apart by "§") at a day and time ("newDate", "newTime"): the ride as a connection of one
     * taxi section, its length and duration, and its fare ([sales.TaxiFare], as the sales
     * platform books it).
     */
    private fun bookingData(req: JsonObject): JsonObject {
        if (req.string("rid") != "TAXI") throw IllegalArgumentException("no bookings with ${req.string("rid")}")
        val places = req.string("param")?.split('§')?.takeIf { it.size == 2 } ?: throw IllegalArgumentException("param missing")
        fun place(lid: String): JsonObject {
            fun part(key: String) = Regex("@$key=([^@]*)@").find(lid)?.groupValues?.get(1)
            return buildJsonObject {
                put("lid", lid)
                put("type", if (part("L") != null) "S" else "A")
                put("name", part("O") ?: throw IllegalArgumentException("no name in $lid"))
                put("crd", crd(part("Y")?.toInt() ?: throw IllegalArgumentException("no position in $lid"), part("X")!!.toInt()))
            }
        }
        val (start, target) = places.map { place(it) }
        fun coordinate(place: JsonObject, key: String) = place["crd"]!!.jsonObject.int(key)!! / 1E6
        val meters = sales.TaxiFare.meters(coordinate(start, "y"), coordinate(start, "x"), coordinate(target, "y"), coordinate(target, "x"))
        val departure = minutes(req.string("newTime"))
        val arrival = departure + sales.TaxiFare.minutes(meters)
        val date = date(req.string("newDate"))
        val connection = buildJsonObject {
            put("cid", "TAXI-" + format(date) + "-" + departure)
            put("date", format(date))
            put("dur", time(arrival - departure))
            put("dist", meters)
            put("chg", 0)
            val dep = buildJsonObject { put("locX", 0); put("idx", 0); put("dTimeS", time(departure)) }
            val arr = buildJsonObject { put("locX", 1); put("idx", 1); put("aTimeS", time(arrival)) }
            put("dep", dep)
            put("arr", arr)
            put("secL", buildJsonArray {
                add(buildJsonObject {
                    put("type", "TAXI")
                    put("dep", dep)
                    put("arr", arr)
                    put("gis", buildJsonObject {
                        put("dist", meters)
                        put("durS", time(arrival - departure))
                    })
                })
            })
            put("trfRes", buildJsonObject {
                put("fareSetL", buildJsonArray {
                    add(buildJsonObject {
                        put("name", "Taxi")
                        put("fareL", buildJsonArray { add(buildJsonObject { put("name", "Taxi ride"); put("prc", sales.TaxiFare.cents(meters)); put("cur", "EUR") }) })
                    })
                })
            })
        }
        return buildJsonObject {
            put("common", buildJsonObject {
                put("locL", JsonArray(listOf(start, target)))
                put("prodL", JsonArray(emptyList()))
            })
            put("outConL", JsonArray(listOf(connection)))
        }
    }

    /** The fare zone of a station: its ring around the main station. */
    private fun zone(station: Timetable.Station): Char {
        val meters = distance(Timetable.stations.first().latE6, Timetable.stations.first().lonE6, station)
        return if (meters <= 2800) 'A' else if (meters <= 5000) 'B' else 'C'
    }

    private fun clock(minutes: Int) = "%02d:%02d".format(minutes % 1440 / 60, minutes % 60)

    private fun reconstruction(req: JsonObject): JsonObject {
        val contexts = req["outReconL"]?.jsonArray?.map { it.jsonObject.string("ctx") ?: "" }
            ?: throw IllegalArgumentException("outReconL missing")
        val common = Common()
        val items = JsonArray(contexts.map { ctx ->
            val legs = ctx.split('§').map { part ->
                val (jid, boardIndex, alightIndex) = part.split('$')
                val trip = trip(jid)
                Leg(trip, trip.calls[boardIndex.toInt()], trip.calls[alightIndex.toInt()])
            }
            connection(legs, legs.first().trip.date, common)
        })
        return buildJsonObject {
            put("outConL", items)
            put("common", common.json())
        }
    }

    private fun stationBoard(req: JsonObject): JsonObject {
        val station = station(req["stbLoc"]?.jsonObject)
        val date = date(req.string("date"))
        val time = minutes(req.string("time"))
        val arrivals = req.string("type") == "ARR"
        val until = time + (req.int("dur") ?: 60)
        val max = req.int("maxJny") ?: Int.MAX_VALUE
        val calls = Network(date).trips.mapNotNull { trip ->
            val index = trip.calls.indexOfFirst { it.station == station }
            if (index < 0 || (arrivals && index == 0) || (!arrivals && index == trip.calls.size - 1)) return@mapNotNull null
            val call = trip.calls[index]
            val at = if (arrivals) call.arrival else call.departure
            if (at in time..until) Triple(trip, index, at) else null
        }.sortedBy { it.third }.take(max)
        val common = Common()
        val journeys = calls.map { (trip, index, _) ->
            buildJsonObject {
                put("jid", trip.jid)
                put("date", format(trip.date))
                put("prodX", common.product(trip))
                put("dirTxt", if (arrivals) trip.calls.first().station.name else trip.direction)
                put("stbStop", stop(trip.calls[index], index, common))
            }
        }
        return buildJsonObject {
            put("type", if (arrivals) "ARR" else "DEP")
            put("jnyL", JsonArray(journeys))
            put("common", common.json())
        }
    }

    private fun journeyDetails(req: JsonObject): JsonObject {
        val trip = trip(req.string("jid") ?: throw IllegalArgumentException("jid missing"))
        val common = Common()
        val journey = journey(trip, common, withPosition = true)
        return buildJsonObject {
            put("journey", journey)
            put("common", common.json())
        }
    }

    private fun journeyMatch(req: JsonObject): JsonObject {
        val input = req.string("input")?.trim()?.uppercase() ?: throw IllegalArgumentException("input missing")
        val date = date(req.string("date"))
        val max = req.int("maxJourneys") ?: 20
        val digits = input.filter { it.isDigit() }
        val found = Timetable.trips(date).filter { trip ->
            input == trip.line.name.uppercase() || input == "${trip.line.name} ${trip.number}".uppercase() ||
                input == "${trip.line.category} ${trip.number}".uppercase() || (digits.length >= 4 && digits == trip.number.toString())
        }.take(max)
        val common = Common()
        val journeys = found.map { journey(it, common, withPosition = false) }
        return buildJsonObject {
            put("jnyL", JsonArray(journeys))
            put("common", common.json())
        }
    }

    /** The events of the day at the stations in the rectangle, with their groups. */
    private fun eventLocGeoPos(req: JsonObject): JsonObject {
        val rect = req["rect"]?.jsonObject ?: throw IllegalArgumentException("rect missing")
        val (minX, maxX) = listOf(rect["llCrd"]!!.jsonObject.int("x")!!, rect["urCrd"]!!.jsonObject.int("x")!!).sorted()
        val (minY, maxY) = listOf(rect["llCrd"]!!.jsonObject.int("y")!!, rect["urCrd"]!!.jsonObject.int("y")!!).sorted()
        val date = date(req.string("date"))
        val common = Common()
        val events = Timetable.events.filter { event ->
            val station = Timetable.station(event.stationId)
            date.dayOfWeek in event.days && station.lonE6 in minX..maxX && station.latE6 in minY..maxY
        }
        val items = events.map { event ->
            buildJsonObject {
                put("id", event.id)
                put("name", event.name)
                put("locX", common.locationIndex(Timetable.station(event.stationId)))
                put("date", format(date))
                put("sTime", time(event.start))
                put("eTime", time(event.end))
                put("grpXL", buildJsonArray { add(Timetable.eventGroups.indexOfFirst { it.first == event.group }) })
                put("desc", event.description)
            }
        }
        return buildJsonObject {
            put("locL", JsonArray(events.map { Timetable.station(it.stationId) }.distinct().map { common.location(it) }))
            put("evtL", JsonArray(items))
            put("evtGrpL", JsonArray(Timetable.eventGroups.map { (id, name) -> buildJsonObject { put("id", id); put("name", name) } }))
            put("common", common.json())
        }
    }

    /** The areas the lines serve (their stations' box, 400 m more each way) that lie in the rectangle. */
    private fun geoFeatureGeoPos(req: JsonObject): JsonObject {
        val rect = req["geoLoc"]?.jsonObject?.get("rect")?.jsonObject ?: throw IllegalArgumentException("geoLoc missing")
        val type = req["fltr"]?.jsonObject?.string("type")
        val (minX, maxX) = listOf(rect["llCrd"]!!.jsonObject.int("x")!!, rect["urCrd"]!!.jsonObject.int("x")!!).sorted()
        val (minY, maxY) = listOf(rect["llCrd"]!!.jsonObject.int("y")!!, rect["urCrd"]!!.jsonObject.int("y")!!).sorted()
        val areas = if (type != null && type != "SERVICE_AREA") emptyList() else Timetable.lines.map { serviceArea(it) }
            .filter { it.minX <= maxX && it.maxX >= minX && it.minY <= maxY && it.maxY >= minY }
            .take(req.int("maxNum") ?: Int.MAX_VALUE)
        val geometries = mutableListOf<JsonObject>()
        return buildJsonObject {
            put("featL", JsonArray(areas.map { feature(it, geometries) }))
            put("common", buildJsonObject { put("geoL", JsonArray(geometries)) })
        }
    }

    private fun geoFeatureDetails(req: JsonObject): JsonObject {
        val id = req.string("id") ?: throw IllegalArgumentException("id missing")
        val area = Timetable.lines.map { serviceArea(it) }.firstOrNull { it.id == id } ?: throw NoSuchElementException("no feature $id")
        val geometries = mutableListOf<JsonObject>()
        return buildJsonObject {
            put("feat", feature(area, geometries))
            put("common", buildJsonObject { put("geoL", JsonArray(geometries)) })
        }
    }

    private class Area(val id: String, val title: String, val minX: Int, val minY: Int, val maxX: Int, val maxY: Int)

    private fun serviceArea(line: Timetable.Line): Area {
        val stations = line.stops.map { Timetable.station(it) }
        return Area(
            "AREA-${line.name}", "Line ${line.name} area",
            stations.minOf { it.lonE6 } - 4000, stations.minOf { it.latE6 } - 4000, stations.maxOf { it.lonE6 } + 4000, stations.maxOf { it.latE6 } + 4000,
        )
    }

    /** A feature with its centre and its outline as GeoJSON (Base64), added to the geometries. */
    private fun feature(area: Area, geometries: MutableList<JsonObject>): JsonObject {
        val ring = listOf(area.minX to area.minY, area.maxX to area.minY, area.maxX to area.maxY, area.minX to area.maxY, area.minX to area.minY)
        val geoJson = buildJsonObject {
            put("type", "Polygon")
            put("coordinates", buildJsonArray { add(buildJsonArray { ring.forEach { (x, y) -> add(buildJsonArray { add(x / 1E6); add(y / 1E6) }) } }) })
        }
        geometries += buildJsonObject { put("data", Base64.getEncoder().encodeToString(geoJson.toString().toByteArray())) }
        return buildJsonObject {
            put("id", area.id)
            put("title", area.title)
            put("crdL", buildJsonArray { add(crd((area.minY + area.maxY) / 2, (area.minX + area.maxX) / 2)) })
            put("geoXL", buildJsonArray { add(geometries.size - 1) })
        }
    }

    /** The trips running at the given time in the rectangle, each where it is and between which stops. */
    private fun journeyGeoPos(req: JsonObject): JsonObject {
        val rect = req["rect"]?.jsonObject ?: throw IllegalArgumentException("rect missing")
        val (minX, maxX) = listOf(rect["llCrd"]!!.jsonObject.int("x")!!, rect["urCrd"]!!.jsonObject.int("x")!!).sorted()
        val (minY, maxY) = listOf(rect["llCrd"]!!.jsonObject.int("y")!!, rect["urCrd"]!!.jsonObject.int("y")!!).sorted()
        val date = date(req.string("date"))
        val minute = minutes(req.string("time"))
        // the product classes as bits: a bit string ("BIT") or a number
        val products = req["jnyFltrL"]?.jsonArray?.map { it.jsonObject }?.firstOrNull { it.string("type") == "PROD" }
            ?.let { filter -> filter.string("value")?.toIntOrNull(if (filter.string("mode") == "BIT") 2 else 10) }
        val common = Common()
        val journeys = Timetable.trips(date).filter { products == null || it.line.productClass and products != 0 }.mapNotNull { trip ->
            val pos = position(trip, minute) ?: return@mapNotNull null
            if (pos.int("x")!! !in minX..maxX || pos.int("y")!! !in minY..maxY) return@mapNotNull null
            val index = trip.calls.indexOfLast { it.departure <= minute }
            buildJsonObject {
                put("jid", trip.jid)
                put("date", format(trip.date))
                put("prodX", common.product(trip))
                put("dirTxt", trip.direction)
                put("pos", pos)
                put("stopL", JsonArray(listOfNotNull(index, (index + 1).takeIf { it < trip.calls.size }).map { stop(trip.calls[it], it, common) }))
            }
        }.take(req.int("maxJny") ?: Int.MAX_VALUE)
        return buildJsonObject {
            put("jnyL", JsonArray(journeys))
            put("common", common.json())
        }
    }

    /**
     * The network maps (with the network map server) and the product filters of the maps, made from
     * the lines, with the news feeds of [subscriptions].
     */
    private fun serverInfo(req: JsonObject): JsonObject {
        val news = subscriptions.answer("ServerInfo", req)?.get("res")?.jsonObject ?: JsonObject(emptyMap())
        val maps = mapServerInfo()
        return JsonObject(news + maps + ("common" to JsonObject(news["common"]!!.jsonObject + maps["common"]!!.jsonObject)))
    }

    private fun mapServerInfo(): JsonObject {
        val lines = Timetable.lines
        val products = lines.map { line ->
            buildJsonObject {
                put("name", line.name)
                put("line", line.name)
                put("cls", line.productClass)
            }
        }
        val filterOptions = lines.mapIndexed { index, line ->
            buildJsonObject {
                put("id", line.category)
                put("details", buildJsonObject {
                    put("txt", line.category)
                    put("prodX", index)
                })
                put("selected", true)
            }
        }
        return buildJsonObject {
            put("kvL", buildJsonArray { add(buildJsonObject { put("key", "TIMETABLE"); put("value", "Talnolor") }) })
            if (networkMapsUrl != null) {
                put("netMapL", buildJsonArray {
                    add(buildJsonObject {
                        put("id", "network")
                        put("image", "${networkMapsUrl}network.zip")
                        put("txtBoxRefL", buildJsonArray { add(0) })
                    })
                })
            }
            put("prodFltrRefL", buildJsonArray { for (i in 0..3) add(i) })
            put("common", buildJsonObject {
                put("prodL", JsonArray(products))
                put("txtBoxL", buildJsonArray {
                    add(buildJsonObject {
                        put("id", "network-title")
                        put("txt", buildJsonObject { put("content", buildJsonObject { put("value", "Network map") }) })
                        put("tagL", buildJsonArray { add("title") })
                    })
                })
                put("prodFltrGrpL", buildJsonArray {
                    for (name in listOf("MAP_LOCATIONS", "MAP_LIVE_JOURNEYS", "TRIP_SEARCH_OPTIONS", "STB_OPTIONS")) {
                        add(buildJsonObject {
                            put("name", name)
                            put("optL", JsonArray(filterOptions))
                        })
                    }
                })
            })
        }
    }

    // --- building answers ---

    /** One ride on a trip, from the call it is boarded at to the one it is left at. */
    private class Leg(val trip: Timetable.Trip, val board: Timetable.Call, val alight: Timetable.Call)

    private fun connection(legs: List<Leg>, date: LocalDate, common: Common): JsonObject {
        val first = legs.first()
        val last = legs.last()
        fun legStop(call: Timetable.Call, trip: Timetable.Trip, departure: Boolean) =
            stop(call, trip.calls.indexOf(call), common, arrival = !departure, departure = departure)
        return buildJsonObject {
            put("cid", "C-" + legs.joinToString("-") { "${it.trip.number}" } + "-" + format(date))
            put("date", format(date))
            put("dur", time(last.alight.arrival - first.board.departure))
            put("chg", legs.size - 1)
            put("dep", legStop(first.board, first.trip, true))
            put("arr", legStop(last.alight, last.trip, false))
            put("secL", JsonArray(legs.map { leg ->
                val from = leg.trip.calls.indexOf(leg.board)
                val to = leg.trip.calls.indexOf(leg.alight)
                buildJsonObject {
                    put("type", "JNY")
                    put("dep", legStop(leg.board, leg.trip, true))
                    put("arr", legStop(leg.alight, leg.trip, false))
                    put("jny", buildJsonObject {
                        put("jid", leg.trip.jid)
                        put("date", format(leg.trip.date))
                        put("prodX", common.product(leg.trip))
                        put("dirTxt", leg.trip.direction)
                        put("stopL", JsonArray((from..to).map { stop(leg.trip.calls[it], it, common) }))
                    })
                }
            }))
            // the link to the connection's fares (the app's fare list, content "TariffOverviewScreen"), from the cheapest of them
            val cheapest = fares(legs)["fareSetL"]!!.jsonArray.flatMap { it.jsonObject["fareL"]!!.jsonArray }.minOf { it.jsonObject.int("prc")!! }
            put("trfRes", buildJsonObject {
                put("extCont", buildJsonObject {
                    put("label", "Fares from %.2f EUR".format(java.util.Locale.ROOT, cheapest / 100.0))
                    put("primaryLink", buildJsonObject {
                        put("type", "APP_CONTEXT")
                        put("data", Base64.getEncoder().encodeToString("TariffOverviewScreen".toByteArray()))
                    })
                })
            })
            // legs apart by "§", each "jid$board$alight$yyyyMMddHHmm" (the boarding time, as the app reads it)
            put("ctxRecon", legs.joinToString("§") {
                val boarding = date.atStartOfDay().plusMinutes(it.board.departure.toLong())
                "${it.trip.jid}$${it.trip.calls.indexOf(it.board)}$${it.trip.calls.indexOf(it.alight)}$${boarding.format(MINUTE)}"
            })
        }
    }

    private fun journey(trip: Timetable.Trip, common: Common, withPosition: Boolean) = buildJsonObject {
        put("jid", trip.jid)
        put("date", format(trip.date))
        put("prodX", common.product(trip))
        put("dirTxt", trip.direction)
        // each trip takes journey alerts (Subscriptions: "jnySubscr")
        put("subscr", "F")
        put("stopL", JsonArray(trip.calls.mapIndexed { index, call -> stop(call, index, common) }))
        if (withPosition && trip.date == LocalDate.now(clock)) position(trip, LocalTime.now(clock).toSecondOfDay() / 60)?.let { put("pos", it) }
    }

    /** Where a running trip is at the given minute, between the stations it runs between; null when it doesn't run. */
    private fun position(trip: Timetable.Trip, minute: Int): JsonObject? {
        val calls = trip.calls
        if (minute < calls.first().departure || minute > calls.last().arrival) return null
        val index = calls.indexOfLast { it.departure <= minute }
        val from = calls[index]
        val to = calls.getOrNull(index + 1) ?: return crd(from.station.latE6, from.station.lonE6)
        val share = ((minute - from.departure).toDouble() / (to.arrival - from.departure)).coerceIn(0.0, 1.0)
        return crd(
            (from.station.latE6 + (to.station.latE6 - from.station.latE6) * share).toInt(),
            (from.station.lonE6 + (to.station.lonE6 - from.station.lonE6) * share).toInt(),
        )
    }

    private fun stop(call: Timetable.Call, index: Int, common: Common, arrival: Boolean = true, departure: Boolean = true) =
        buildJsonObject {
            put("locX", common.locationIndex(call.station))
            put("idx", index)
            if (arrival) {
                put("aTimeS", time(call.arrival))
                put("aPlatfS", call.platform)
            }
            if (departure) {
                put("dTimeS", time(call.departure))
                put("dPlatfS", call.platform)
            }
        }

    /** The lists an answer's items point into ("locL", "prodL"). */
    private class Common {
        private val locations = mutableListOf<Timetable.Station>()
        private val products = mutableListOf<JsonObject>()
        private val remarks = mutableListOf<String>()

        fun remark(text: String): Int = remarks.indexOf(text).takeIf { it >= 0 } ?: remarks.size.also { remarks += text }

        fun locationIndex(station: Timetable.Station): Int =
            locations.indexOf(station).takeIf { it >= 0 } ?: locations.size.also { locations += station }

        fun product(trip: Timetable.Trip): Int {
            val product = buildJsonObject {
                put("name", "${trip.line.name} ${trip.number}")
                put("line", trip.line.name)
                put("number", trip.number.toString())
                put("cls", trip.line.productClass)
            }
            return products.indexOf(product).takeIf { it >= 0 } ?: products.size.also { products += product }
        }

        /** A line as the product serving a station. */
        fun product(line: Timetable.Line): Int {
            val product = buildJsonObject {
                put("name", line.name)
                put("line", line.name)
                put("cls", line.productClass)
            }
            return products.indexOf(product).takeIf { it >= 0 } ?: products.size.also { products += product }
        }

        fun location(station: Timetable.Station, meters: Int? = null) = buildJsonObject {
            put("lid", "A=1@O=${station.name}@X=${station.lonE6}@Y=${station.latE6}@L=${station.id}@")
            put("type", "S")
            put("name", station.name)
            put("extId", station.id)
            put("crd", crd(station.latE6, station.lonE6))
            put("pCls", Timetable.lines.filter { station.id in it.stops }.fold(0) { bits, line -> bits or line.productClass })
            if (meters != null) put("dist", meters)
        }

        fun json(): JsonObject = buildJsonObject {
            put("locL", JsonArray(locations.map { location(it) }))
            put("prodL", JsonArray(products))
            put("remL", JsonArray(remarks.map { buildJsonObject { put("txtN", it) } }))
        }
    }

    /** The trips of a day and of the next (its times counted on from the first day), for searches past midnight. */
    private class Network(val date: LocalDate, keep: (Timetable.Trip) -> Boolean = { true }) {
        val trips: List<Timetable.Trip> = (Timetable.trips(date) + Timetable.trips(date.plusDays(1)).map { trip ->
            Timetable.Trip(trip.line, trip.number, trip.date, trip.calls.map { Timetable.Call(it.station, it.arrival + 1440, it.departure + 1440, it.platform) })
        }).filter(keep)

        private class Hop(val trip: Timetable.Trip, val from: Timetable.Call, val to: Timetable.Call)

        private val hops = trips.flatMap { trip -> trip.calls.zipWithNext { a, b -> Hop(trip, a, b) } }.sortedBy { it.from.departure }

        /**
         * The connection that arrives first when leaving [from] at [start] or later (connection scan),
         * changing trains with two minutes or more to spare; null when there is none.
         */
        fun earliestArrival(from: Timetable.Station, to: Timetable.Station, start: Int, maxChanges: Int): List<Leg>? {
            val arrival = mutableMapOf(from to start)
            val arrivedBy = mutableMapOf<Timetable.Station, Timetable.Trip>()
            val boarded = mutableMapOf<Timetable.Trip, Pair<Timetable.Call, Int>>()
            val reachedBy = mutableMapOf<Timetable.Station, Leg>()
            val changes = mutableMapOf(from to -1)
            for (hop in hops) {
                if (hop.from.departure < start) continue
                if ((arrival[to] ?: Int.MAX_VALUE) <= hop.from.departure) break
                if (hop.trip !in boarded) {
                    val at = arrival[hop.from.station] ?: continue
                    val spare = if (hop.from.station == from || arrivedBy[hop.from.station] == hop.trip) 0 else 2
                    val legs = (changes[hop.from.station] ?: continue) + 1
                    if (at + spare > hop.from.departure || legs > maxChanges) continue
                    boarded[hop.trip] = hop.from to legs
                }
                val (boardCall, legs) = boarded.getValue(hop.trip)
                if (hop.to.arrival < (arrival[hop.to.station] ?: Int.MAX_VALUE)) {
                    arrival[hop.to.station] = hop.to.arrival
                    arrivedBy[hop.to.station] = hop.trip
                    changes[hop.to.station] = legs
                    reachedBy[hop.to.station] = Leg(hop.trip, boardCall, hop.to)
                }
            }
            if (to !in reachedBy) return null
            val legs = mutableListOf<Leg>()
            var at = to
            while (at != from) {
                val leg = reachedBy.getValue(at)
                legs.add(0, leg)
                at = leg.board.station
            }
            return legs
        }
    }

    // --- reading requests ---

    private fun station(loc: JsonObject?): Timetable.Station {
        loc ?: throw IllegalArgumentException("location missing")
        val id = loc.string("extId") ?: loc.string("lid")?.let { lid -> Regex("@L=([^@]+)@").find(lid)?.groupValues?.get(1) }
        val name = loc.string("name") ?: loc.string("lid")?.let { lid -> Regex("@O=([^@]+)@").find(lid)?.groupValues?.get(1) }
        return Timetable.stations.firstOrNull { it.id == id } ?: Timetable.stations.firstOrNull { it.name.equals(name, true) }
            ?: throw NoSuchElementException("no station ${id ?: name}")
    }

    private fun trip(jid: String): Timetable.Trip {
        val parts = jid.split('|')
        if (parts.size != 4) throw IllegalArgumentException("bad journey id $jid")
        return Timetable.trips(date(parts[3])).firstOrNull { it.jid == jid } ?: throw NoSuchElementException("no journey $jid")
    }

    private fun date(text: String?): LocalDate = text?.let { LocalDate.parse(it, DAY) } ?: LocalDate.now(clock)

    /** "HHMMSS" as minutes after midnight; none is now. */
    private fun minutes(text: String?): Int {
        text ?: return LocalTime.now(clock).toSecondOfDay() / 60
        val value = text.toInt()
        return value / 1000000 * 1440 + value / 10000 % 100 * 60 + value / 100 % 100
    }

    private fun format(date: LocalDate) = date.format(DAY)

    /** Minutes after the answer's midnight as "HHMMSS", with the number of days after it in front for later days. */
    private fun time(minutes: Int): String {
        val days = minutes / 1440
        val rest = minutes % 1440
        val hhmmss = "%02d%02d00".format(rest / 60, rest % 60)
        return if (days > 0) "%02d%s".format(days, hhmmss) else hhmmss
    }

    private fun distance(latE6: Int, lonE6: Int, station: Timetable.Station): Int {
        val lat1 = Math.toRadians(latE6 / 1E6)
        val lat2 = Math.toRadians(station.latE6 / 1E6)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians((station.lonE6 - lonE6) / 1E6)
        val a = sin(dLat / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLon / 2).pow(2)
        return (2 * 6_371_000 * asin(sqrt(a))).toInt()
    }

    companion object {
        private val DAY = DateTimeFormatter.BASIC_ISO_DATE
        private val MINUTE = DateTimeFormatter.ofPattern("yyyyMMddHHmm")

        private fun crd(latE6: Int, lonE6: Int) = buildJsonObject {
            put("x", lonE6)
            put("y", latE6)
        }

        private fun JsonObject.string(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
        private fun JsonObject.int(key: String) = (this[key] as? JsonPrimitive)?.intOrNull
        private fun JsonObject.bool(key: String) = (this[key] as? JsonPrimitive)?.booleanOrNull

        /** Runs the server on the given port (0: a free one) until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = TimetableServer(args.firstOrNull()?.toInt() ?: 0, args.getOrNull(1)).start()
            println("timetable server: ${server.url}/bin/mgate.exe")
        }
    }
}
