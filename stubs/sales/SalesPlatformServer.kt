package sales

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Local replacement of the sales platform (a stand-in for testing and the local start) that the
 * planner's booking talks to (talnolor/SpfService.kt, config SALES_PLATFORM_URL): POST
 * <base>/token signs a user in (any user with a password) and gives a bearer token; POST
 * <base>/bookings books a taxi ride for the token's user between two places at a time, priced by
 * [TaxiFare] from the places' positions, or (provider NEXTBIKE) a bike ("vehicle") at a place; GET
 * <base>/bookings/<id> tells a booking again, POST <base>/bookings/<id>/actions does a booking's
 * action (UNLOCK_VEHICLE unlocks the booked bike, CANCEL cancels a booking). There is no payment:
 * every booking is unpaid.
 * Listens on 127.0.0.1 only.
 */
class SalesPlatformServer(port: Int = 0) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val users = ConcurrentHashMap<String, String>()

    /** The bookings made, by id. */
    val bookings = ConcurrentHashMap<String, JsonObject>()

    val port: Int get() = server.address.port

    /** The address to set as the app's SALES_PLATFORM_URL. */
    val url: String get() = "http://127.0.0.1:$port/sales"

    init {
        server.createContext("/sales/") { exchange ->
            val (status, answer) = try {
                handle(exchange)
            } catch (e: IllegalArgumentException) {
                400 to buildJsonObject { put("error", e.message) }
            }
            val bytes = answer.toString().toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start(): SalesPlatformServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange): Pair<Int, JsonObject> {
        val path = exchange.requestURI.path.removePrefix("/sales/")
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8).takeIf { it.isNotBlank() }?.let { Json.parseToJsonElement(it).jsonObject }
        if (path == "token" && exchange.requestMethod == "POST") {
            val user = body?.get("username")?.jsonPrimitive?.contentOrNull.orEmpty()
            if (user.isEmpty() || body?.get("password")?.jsonPrimitive?.contentOrNull.isNullOrEmpty()) {
                return 401 to buildJsonObject { put("error", "invalid_grant") }
            }
            val token = UUID.randomUUID().toString()
            users[token] = user
            return 200 to buildJsonObject {
                put("access_token", token)
                put("token_type", "Bearer")
            }
        }
        val user = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { users[it] }
            ?: return 401 to buildJsonObject { put("error", "not signed in") }
        return when {
            path == "bookings" && exchange.requestMethod == "POST" -> 201 to book(user, body ?: throw IllegalArgumentException("booking missing"))
            path.startsWith("bookings/") && path.endsWith("/actions") && exchange.requestMethod == "POST" ->
                act(user, path.removePrefix("bookings/").removeSuffix("/actions"), body?.get("type")?.jsonPrimitive?.contentOrNull)
            path.startsWith("bookings/") && exchange.requestMethod == "GET" ->
                bookings[path.removePrefix("bookings/")]?.let { 200 to it } ?: (404 to buildJsonObject { put("error", "no booking") })
            else -> 404 to buildJsonObject { put("error", "unknown: $path") }
        }
    }

    /** A taxi ride from "start" to "target" (name, lat, lon) at "time": booked, priced, unpaid. */
    private fun book(user: String, request: JsonObject): JsonObject {
        fun place(key: String) = request[key]?.jsonObject ?: throw IllegalArgumentException("$key missing")
        if (request["provider"]?.jsonPrimitive?.contentOrNull == "NEXTBIKE") return bookBike(user, request, place("start"))
        val start = place("start")
        val target = place("target")
        fun coordinate(place: JsonObject, key: String) = place[key]?.jsonPrimitive?.doubleOrNull ?: throw IllegalArgumentException("$key missing")
        val meters = TaxiFare.meters(coordinate(start, "lat"), coordinate(start, "lon"), coordinate(target, "lat"), coordinate(target, "lon"))
        val id = "B-" + (1000 + bookings.size + 1)
        val booking = buildJsonObject {
            put("bookingId", id)
            put("description", "Taxi ${start["name"]?.jsonPrimitive?.contentOrNull} – ${target["name"]?.jsonPrimitive?.contentOrNull}")
            put("bookingTime", request["time"]?.jsonPrimitive?.contentOrNull ?: throw IllegalArgumentException("time missing"))
            put("properties", buildJsonObject {
                put("provider", request["provider"]?.jsonPrimitive?.contentOrNull ?: "TAXI")
                put("customer", user)
                put("status", "BOOKED")
                put("paymentStatus", "UNPAID")
                put("price", TaxiFare.cents(meters))
                put("currency", "EUR")
                put("start", start)
                put("target", target)
            })
        }
        bookings[id] = booking
        return booking
    }

    /** The bike "vehicle" at "start" from "time": booked for the user, still locked. */
    private fun bookBike(user: String, request: JsonObject, start: JsonObject): JsonObject {
        val id = "B-" + (1000 + bookings.size + 1)
        val booking = buildJsonObject {
            put("bookingId", id)
            put("description", "Bike ${request["vehicle"]?.jsonPrimitive?.contentOrNull ?: throw IllegalArgumentException("vehicle missing")}")
            put("bookingTime", request["time"]?.jsonPrimitive?.contentOrNull ?: throw IllegalArgumentException("time missing"))
            put("properties", buildJsonObject {
                put("provider", "NEXTBIKE")
                put("customer", user)
                put("vehicle", request["vehicle"]?.jsonPrimitive?.contentOrNull)
                put("start", start["name"]?.jsonPrimitive?.contentOrNull)
                put("status", "BOOKED")
                put("paymentStatus", "UNPAID")
            })
        }
        bookings[id] = booking
        return booking
    }

    /**
     * The user's booking [id] after its action [type] on the booked ride or bike: UNLOCK_VEHICLE
     * unlocks a booked bike, CANCEL cancels the booking.
     */
    private fun act(user: String, id: String, type: String?): Pair<Int, JsonObject> {
        val booking = bookings[id]?.takeIf { it["properties"]?.jsonObject?.get("customer")?.jsonPrimitive?.contentOrNull == user }
            ?: return 404 to buildJsonObject { put("error", "no booking") }
        val properties = booking["properties"]!!.jsonObject
        val status = mapOf("UNLOCK_VEHICLE" to "UNLOCKED", "CANCEL" to "CANCELLED")[type]
        if (status == null || properties["status"]?.jsonPrimitive?.contentOrNull != "BOOKED") {
            return 409 to buildJsonObject { put("error", "$type not possible") }
        }
        val changed = JsonObject(booking + ("properties" to JsonObject(properties + ("status" to JsonPrimitive(status)))))
        bookings[id] = changed
        return 200 to changed
    }

    companion object {
        /** Starts the server on the given port (8483 for the app's config), or a free one. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = SalesPlatformServer(args.firstOrNull()?.toInt() ?: 0).start()
            println("sales platform: ${server.url}")
        }
    }
}

/** The taxi tariff: 3.90 and 2.00 a kilometre of road (a third longer than the straight line), at 25 km/h. */
object TaxiFare {
    fun meters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Int {
        val a = sin(Math.toRadians(lat2 - lat1) / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(Math.toRadians(lon2 - lon1) / 2).pow(2)
        return (2 * 6_371_000 * asin(sqrt(a)) * 4 / 3).toInt()
    }

    fun cents(meters: Int): Int = 390 + meters * 200 / 1000

    fun minutes(meters: Int): Int = (meters * 60 / 25_000).coerceAtLeast(1)
}
