package timetable

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The timetable server's push part (a stand-in for testing and the local start): push users with
 * their channels, their subscriptions (a connection, the connections between two stations, a
 * journey, a news feed), the service messages (HIM) it keeps and the news feeds it names. A message
 * added with [addMessage] goes, as an event, to every subscription riding one of its lines, unless
 * the subscription is paused for the day or all its channels are paused. Methods: SubscrUser*,
 * SubscrChannel*, SubscrCreate/Update/Delete/Search/Details, HimSearch and ServerInfo (the news
 * feeds); [answer] gives null for any other.
 */
class Subscriptions {
    class Message(val id: String, val head: String, val text: String, val lines: Set<String>, val start: LocalDateTime, val end: LocalDateTime)

    private class User(val id: String, var language: String?) {
        val channels = LinkedHashMap<String, JsonObject>()
    }

    private class Subscription(val id: Int, val userId: String, var request: JsonObject) {
        var snoozed: LocalDate? = null
        val events = mutableListOf<JsonObject>()
    }

    private class Failure(val code: String, message: String) : Exception(message)

    private val users = LinkedHashMap<String, User>()
    private val subscriptions = LinkedHashMap<Int, Subscription>()
    private val messages = mutableListOf<Message>()
    private var lastId = 0

    /** The news feeds the app is told of: id, title and feed address. */
    val newsFeeds = mutableListOf<Triple<String, String, String>>()

    /** Adds a service message for [lines], valid from now for a day, and sends it to the subscriptions riding them. */
    @Synchronized
    fun addMessage(head: String, text: String, lines: Collection<String>): Message {
        val now = LocalDateTime.now().withNano(0)
        val message = Message("him${++lastId}", head, text, lines.toSet(), now, now.plusDays(1))
        messages += message
        for (subscription in subscriptions.values) {
            val user = users[subscription.userId] ?: continue
            val channels = subscription.request["channelIdL"]?.jsonArray?.mapNotNull { user.channels[it.jsonPrimitive.content] }.orEmpty()
            if (subscription.snoozed == LocalDate.now() || channels.none { it.bool("active") != false }) continue
            if (lines(subscription.request).none { it in message.lines }) continue
            subscription.events += buildJsonObject {
                put("id", message.id)
                put("txt", "${message.head}: ${message.text}")
                put("time", System.currentTimeMillis())
            }
        }
        return message
    }

    /** The interval a subscription watches, as last saved ("intvlSubscr"), or null. */
    @Synchronized
    fun interval(id: Int): JsonObject? = subscriptions[id]?.request?.get("intvlSubscr")?.jsonObject

    /** The addresses of the news feeds subscribed to ("rssSubscr"). */
    @Synchronized
    fun subscribedFeeds(): List<String> = subscriptions.values.mapNotNull { it.request["rssSubscr"]?.jsonObject?.string("url") }

    /** The lines a subscription rides: its connection's or journey's, or those serving both stations of an interval. */
    private fun lines(request: JsonObject): Set<String> {
        request["conSubscr"]?.jsonObject?.string("ctxRecon")?.let { ctx ->
            return ctx.split('¶').map { it.substringBefore('$').split('|').getOrElse(1) { "" } }.toSet()
        }
        request["jnySubscr"]?.jsonObject?.string("jid")?.let { return setOf(it.split('|').getOrElse(1) { "" }) }
        request["intvlSubscr"]?.jsonObject?.let { interval ->
            val stations = listOf(interval.string("depLocId"), interval.string("arrLocId"))
            return Timetable.lines.filter { it.stops.containsAll(stations) }.map { it.name }.toSet()
        }
        return emptySet()
    }

    /** The answer frame to one method call, or null when this part doesn't answer the method. */
    @Synchronized
    fun answer(method: String, req: JsonObject): JsonObject? {
        val res = try {
            when (method) {
                "SubscrUserCreate" -> User("u${++lastId}", req.string("language")).let { user ->
                    users[user.id] = user
                    buildJsonObject { put("userId", user.id) }
                }
                "SubscrUserUpdate" -> user(req).let { user ->
                    user.language = req.string("language")
                    buildJsonObject { put("userId", user.id) }
                }
                "SubscrUserDelete" -> user(req).let { user ->
                    users.remove(user.id)
                    subscriptions.values.removeAll { it.userId == user.id }
                    buildJsonObject { put("userId", user.id) }
                }
                "SubscrUserDetails" -> user(req).let { user ->
                    buildJsonObject {
                        put("userId", user.id)
                        put("channelL", JsonArray(user.channels.values.toList()))
                    }
                }
                "SubscrChannelCreate" -> user(req).let { user ->
                    val channel = JsonObject(req.getValue("channel").jsonObject + ("channelId" to JsonPrimitive("c${++lastId}")))
                    user.channels[channel.string("channelId")!!] = channel
                    buildJsonObject { put("channel", channel) }
                }
                "SubscrChannelUpdate" -> user(req).let { user ->
                    val channel = req.getValue("channel").jsonObject
                    val id = channel.string("channelId")?.takeIf { it in user.channels } ?: throw Failure("SUBSCR_CHANNEL_UNKNOWN", "no channel")
                    user.channels[id] = channel
                    buildJsonObject { put("channel", channel) }
                }
                "SubscrChannelDelete" -> user(req).let { user ->
                    user.channels.remove(req.string("channelId")) ?: throw Failure("SUBSCR_CHANNEL_UNKNOWN", "no channel")
                    buildJsonObject { put("userId", user.id) }
                }
                "SubscrCreate" -> user(req).let { user ->
                    val subscription = Subscription(++lastId, user.id, req)
                    subscriptions[subscription.id] = subscription
                    buildJsonObject { put("subscrId", subscription.id) }
                }
                "SubscrUpdate" -> subscription(req, user(req), req.int("subscrId")).let { subscription ->
                    subscription.request = req
                    subscription.snoozed = if (req.bool("snoozeToday") == true) LocalDate.now() else null
                    buildJsonObject { put("subscrId", subscription.id) }
                }
                "SubscrDelete" -> subscription(req, user(req), req.int("subscrId")).let { subscription ->
                    subscriptions.remove(subscription.id)
                    buildJsonObject { put("subscrId", subscription.id) }
                }
                "SubscrSearch" -> user(req).let { user ->
                    buildJsonObject { put("subscrL", status(subscriptions.values.filter { it.userId == user.id }, false)) }
                }
                "SubscrDetails" -> user(req).let { user ->
                    val ids = req["subscrIdL"]?.jsonArray?.mapNotNull { it.jsonPrimitive.intOrNull }.orEmpty()
                    buildJsonObject { put("subscrL", status(subscriptions.values.filter { it.userId == user.id && it.id in ids }, true)) }
                }
                "HimSearch" -> himSearch(req)
                "ServerInfo" -> serverInfo()
                else -> return null
            }
        } catch (e: Failure) {
            return buildJsonObject {
                put("meth", method)
                put("err", e.code)
                put("errTxt", e.message)
            }
        }
        return buildJsonObject {
            put("meth", method)
            put("err", "OK")
            put("res", res)
        }
    }

    private fun user(req: JsonObject) = users[req.string("userId")] ?: throw Failure("SUBSCR_USER_UNKNOWN", "no user ${req.string("userId")}")

    private fun subscription(req: JsonObject, user: User, id: Int?) =
        subscriptions[id]?.takeIf { it.userId == user.id } ?: throw Failure("SUBSCR_UNKNOWN", "no subscription ${req["subscrId"]}")

    private fun status(list: List<Subscription>, withEvents: Boolean) = JsonArray(list.map { subscription ->
        buildJsonObject {
            put("subscrId", subscription.id)
            put("status", if (subscription.snoozed == LocalDate.now()) "SNOOZED" else "ACTIVE")
            if (withEvents) put("eventHistory", JsonArray(subscription.events))
        }
    })

    /** The messages valid now, newest first, up to maxNum, with the period each is published for. */
    private fun himSearch(req: JsonObject): JsonObject {
        val now = LocalDateTime.now()
        val found = messages.filter { now >= it.start && now < it.end }.sortedByDescending { it.start }.take(req.int("maxNum") ?: 100)
        return buildJsonObject {
            put("msgL", JsonArray(found.map { message ->
                buildJsonObject {
                    put("hid", message.id)
                    put("act", true)
                    put("head", message.head)
                    put("text", message.text)
                    put("affLineL", JsonArray(message.lines.sorted().map { JsonPrimitive(it) }))
                    put("pubChL", buildJsonArray {
                        add(buildJsonObject {
                            put("name", "TIMETABLE")
                            put("fDate", message.start.format(DAY))
                            put("fTime", message.start.format(TIME))
                            put("tDate", message.end.format(DAY))
                            put("tTime", message.end.format(TIME))
                        })
                    })
                }
            }))
        }
    }

    /** The news feeds, their descriptions as texts of "common". */
    private fun serverInfo(): JsonObject = buildJsonObject {
        put("common", buildJsonObject {
            put("txtL", JsonArray(newsFeeds.map { buildJsonObject { put("txt", it.second) } }))
        })
        put("rssData", buildJsonObject {
            put("channelL", JsonArray(newsFeeds.mapIndexed { index, (id, title, url) ->
                buildJsonObject {
                    put("id", id)
                    put("name", id)
                    put("title", title)
                    put("url", url)
                    put("descX", index)
                }
            }))
        })
    }

    private companion object {
        val DAY: DateTimeFormatter = DateTimeFormatter.BASIC_ISO_DATE
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("HHmmss")

        fun JsonObject.string(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
        fun JsonObject.int(key: String) = (this[key] as? JsonPrimitive)?.intOrNull
        fun JsonObject.bool(key: String) = (this[key] as? JsonPrimitive)?.booleanOrNull
    }
}
