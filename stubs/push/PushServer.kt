package push

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import kotlin.concurrent.thread

/**
 * Local replacement of the push server (a stand-in for testing and the local start) that the
 * planner's JSON push client talks to (de/talnolor/jni/HLibKernelStationBoard.java): a POST to
 * `<URL_PUSH_SERVER>/<kind>/<action>?<JSON>` with the JSON as the query and no body. Kinds:
 * subscriptions, cbundles (connection bundles), feeds (RSS feeds), linefeeds (line push); actions:
 * save (the body's one object, e.g. {"subscription": {...}}), show and delete ({userId,
 * subscriptionId}), and subscriptions/status/change ({userId, subscriptionId, command}). It keeps
 * each user's subscriptions with their status and the messages sent to them ([notify]). Answers:
 * {"resultCode": "OK", "subscriptionId": ...} or {"resultCode": "ERROR", "externalError": ...,
 * "externalErrorText": ...}; show: {"resultCode": "OK", "subscriptions": [...]}, each the saved
 * object with its subscriptionId, status (ACTIVE, SUSPEND, SUSPEND_CURRENT_PERIOD) and messages.
 * Plain sockets, as the client's query is raw JSON, which java's URI parser refuses. Listens on
 * 127.0.0.1 only.
 */
class PushServer(port: Int = 0) {
    private class Subscription(val id: String, val kind: String, val userId: String, var data: JsonObject) {
        var status = "ACTIVE"
        var statusDay: LocalDate = LocalDate.now()
        val messages = JsonArray()

        /** A pause for the current period ends with the day it was set on. */
        val currentStatus: String
            get() = if (status == "SUSPEND_CURRENT_PERIOD" && statusDay != LocalDate.now()) "ACTIVE" else status
    }

    private val socket = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
    private val subscriptions = LinkedHashMap<String, Subscription>()
    private var lastId = 0

    val port: Int get() = socket.localPort

    /** The value to set as the app's URL_PUSH_SERVER: host and path, without scheme. */
    val address: String get() = "127.0.0.1:$port/push"

    fun start(): PushServer = apply {
        thread(isDaemon = true) {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { client.use { serve(it) } }
            }
        }
    }

    fun stop() = socket.close()

    /** Sends a message to a subscription, as the server's monitoring does; a paused one gets none. */
    @Synchronized
    fun notify(subscriptionId: String, text: String): Boolean {
        val subscription = subscriptions[subscriptionId]?.takeIf { it.currentStatus == "ACTIVE" } ?: return false
        subscription.messages.add(JsonObject().apply {
            addProperty("text", text)
            addProperty("time", Instant.now().toString())
        })
        return true
    }

    private fun serve(client: Socket) {
        val input = client.getInputStream().bufferedReader(Charsets.ISO_8859_1)
        val target = String((input.readLine() ?: return).split(' ')[1].toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        while (!input.readLine().isNullOrEmpty()) continue
        val answer = try {
            val query = target.substringAfter('?', "")
            // raw JSON as the client builds it, or percent-encoded by an HTTP library
            val json = if (query.startsWith("{")) query else URLDecoder.decode(query.replace("+", "%2B"), "UTF-8")
            handle(target.substringBefore('?').trim('/').split('/'), JsonParser.parseString(json).asJsonObject)
        } catch (e: RuntimeException) {
            error("INVALID_REQUEST", e.toString(), null)
        }
        val bytes = answer.toString().toByteArray(Charsets.UTF_8)
        client.getOutputStream().apply {
            write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: ${bytes.size}\r\n" +
                    "Connection: close\r\n\r\n").toByteArray(Charsets.ISO_8859_1))
            write(bytes)
            flush()
        }
    }

    @Synchronized
    private fun handle(path: List<String>, request: JsonObject): JsonObject {
        val at = path.indexOfFirst { it in listOf("subscriptions", "cbundles", "feeds", "linefeeds") }
        require(at >= 0) { "unknown path ${path.joinToString("/")}" }
        val kind = path[at]
        val action = path.drop(at + 1).joinToString("/")
        if (action == "save") return save(kind, request.entrySet().first { it.value.isJsonObject }.value.asJsonObject)
        val userId = request.string("userId") ?: throw IllegalArgumentException("userId missing")
        val id = request.string("subscriptionId")
        val found = subscriptions.values.filter { it.userId == userId && (id == null || it.id == id) }
        return when {
            action == "status/change" && kind == "subscriptions" -> {
                if (found.isEmpty() && id != null) return error("NO_SUCH_SUBSCRIPTION", "no subscription $id", id)
                val command = request.string("command")
                require(command in listOf("SUSPEND", "SUSPEND_CURRENT_PERIOD", "RESUME")) { "unknown command $command" }
                found.forEach {
                    it.status = if (command == "RESUME") "ACTIVE" else command!!
                    it.statusDay = LocalDate.now()
                }
                ok(id)
            }
            action == "show" -> {
                val shown = found.filter { it.kind == kind }
                if (shown.isEmpty() && id != null) return error("NO_SUCH_SUBSCRIPTION", "no subscription $id", id)
                ok(null).apply {
                    add("subscriptions", JsonArray().apply {
                        shown.forEach {
                            add(it.data.deepCopy().apply {
                                addProperty("subscriptionId", it.id)
                                addProperty("status", it.currentStatus)
                                add("messages", it.messages.deepCopy())
                            })
                        }
                    })
                }
            }
            action == "delete" -> {
                val subscription = found.firstOrNull { it.kind == kind && id != null }
                    ?: return error("NO_SUCH_SUBSCRIPTION", "no subscription $id", id)
                subscriptions.remove(subscription.id)
                ok(subscription.id)
            }
            else -> throw IllegalArgumentException("unknown request $kind/$action")
        }
    }

    /** A save with the id of one of the user's subscriptions of that kind replaces it. */
    private fun save(kind: String, data: JsonObject): JsonObject {
        val userId = data.string("userId") ?: throw IllegalArgumentException("userId missing")
        val existing = subscriptions[data.string("subscriptionId")]?.takeIf { it.userId == userId && it.kind == kind }
        val subscription = existing?.apply { this.data = data } ?: Subscription("${++lastId}", kind, userId, data)
        subscriptions[subscription.id] = subscription
        return ok(subscription.id)
    }

    private fun ok(id: String?) = JsonObject().apply {
        addProperty("resultCode", "OK")
        if (id != null) addProperty("subscriptionId", id)
    }

    private fun error(code: String, text: String, id: String?) = JsonObject().apply {
        addProperty("resultCode", "ERROR")
        addProperty("externalError", code)
        addProperty("externalErrorText", text)
        if (id != null) addProperty("subscriptionId", id)
    }

    private fun JsonObject.string(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

    companion object {
        /** Runs the server on the given port (0: a free one) until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = PushServer(args.firstOrNull()?.toInt() ?: 0).start()
            println("push server: URL_PUSH_SERVER=${server.address}")
            Thread.currentThread().join()
        }
    }
}
