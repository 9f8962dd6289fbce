package cloud

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Local replacement of the cloud server (a stand-in for testing and the local start) that the
 * planner's cloud client talks to (talnolor/CloudService.kt, models in de/talnolor/cloud/model): a
 * POST to URL_CLOUD_HOST of the form field cloudInterface, the JSON request; with gzip=1 it is the
 * hex of the gzipped JSON and the answer is gzipped too. The request holds loginReq,
 * loginByUserTokenReq, refreshLoginReq, logoutReq, registerUserReq, deleteUserReq,
 * resetPasswordReq, dataSafeDepositReq or dataSafeLookUpReq; the answer the matching ...Resp (both
 * logins answer loginResp). It keeps accounts, their sessions (user tokens) and the values each
 * account saved under a data-safe key and auth key. Status 0 is success, 1 an unknown user, token
 * or key, 2 a user name already taken. A password reset gives the account a new password, sent back
 * as passwordTokenval. Listens on 127.0.0.1 only.
 */
class CloudServer(port: Int = 0) {
    private class Account(val id: Int, val user: String, var password: String) {
        val data = HashMap<String, String>()
    }

    private class Session(val account: Account, val clientName: String?)

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val accounts = HashMap<String, Account>()
    private val sessions = HashMap<String, Session>()
    private var lastId = 0

    val port: Int get() = server.address.port

    /** The value to set as the app's URL_CLOUD_HOST. */
    val url: String get() = "http://127.0.0.1:$port/"

    init {
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): CloudServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split('&').associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val zipped = form["gzip"] == "1"
        val text = form["cloudInterface"].orEmpty()
        val json = if (zipped) GZIPInputStream(text.chunked(2).map { it.toInt(16).toByte() }.toByteArray().inputStream())
            .readBytes().toString(Charsets.UTF_8) else text
        val answer = JsonObject()
        synchronized(this) {
            JsonParser.parseString(json).asJsonObject.entrySet().forEach { (key, value) ->
                val name = if (key.startsWith("login")) "loginResp" else key.removeSuffix("Req") + "Resp"
                answer(key, value.asJsonObject)?.let { answer.add(name, it) }
            }
        }
        var bytes = answer.toString().toByteArray(Charsets.UTF_8)
        if (zipped) bytes = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(bytes) } }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(kind: String, req: JsonObject): JsonObject? {
        val session = sessions[req.string("userToken")]
        val account = session?.account
        return when (kind) {
            "registerUserReq" -> {
                val user = req.string("user") ?: return status(1)
                if (user in accounts) return status(2)
                val created = Account(++lastId, user, req.string("passwd").orEmpty()).also { accounts[user] = it }
                status(0).apply { add("userDto", user(created, null)) }
            }
            "loginReq" -> {
                val found = accounts[req.string("user")]?.takeIf { it.password == req.string("passwd") }
                    ?: return login(null, null)
                val token = UUID.randomUUID().toString()
                sessions[token] = Session(found, req.string("clientName"))
                login(found, token)
            }
            "loginByUserTokenReq" -> login(account, req.string("userToken"))
            "refreshLoginReq" -> login(account, null).apply {
                addProperty("validType", if (account != null) "TRUE" else "FALSE")
                remove("userDto")
            }
            "logoutReq" -> status(if (sessions.remove(req.string("userToken")) != null) 0 else 1)
            "deleteUserReq" -> {
                account ?: return status(1)
                accounts.remove(account.user)
                sessions.values.removeIf { it.account == account }
                status(0)
            }
            "resetPasswordReq" -> JsonObject().apply {
                val found = accounts[req.string("userName")]
                addProperty("resetPasswordStatusCode", if (found != null) 0 else 1)
                if (found != null) {
                    found.password = UUID.randomUUID().toString().take(8)
                    addProperty("passwordTokenval", found.password)
                    addProperty("emailSent", req.get("sendEmail")?.asBoolean ?: true)
                }
            }
            "dataSafeDepositReq" -> {
                account ?: return status(1)
                account.data[dataKey(req)] = req.string("dataSafeValue").orEmpty()
                status(0)
            }
            "dataSafeLookUpReq" -> {
                val value = account?.data?.get(dataKey(req)) ?: return status(1)
                status(0).apply { addProperty("dataSafeValue", value) }
            }
            else -> null
        }
    }

    private fun dataKey(req: JsonObject) = req.string("dataSafeKey") + "|" + req.string("authKey")

    private fun login(account: Account?, token: String?) = JsonObject().apply {
        val now = System.currentTimeMillis()
        add("userDto", if (account != null) user(account, token) else JsonObject().apply { addProperty("validType", "FALSE") })
        add("loggedInClients", JsonArray().apply {
            sessions.values.filter { it.account == account && account != null }.forEach { add(it.clientName ?: "") }
        })
        addProperty("serverTime", now)
        if (account != null) addProperty("validUntil", now + 30L * 24 * 3600 * 1000)
    }

    private fun user(account: Account, token: String?) = JsonObject().apply {
        addProperty("id", account.id)
        addProperty("validType", "TRUE")
        if (token != null) addProperty("userToken", token)
    }

    private fun status(status: Int) = JsonObject().apply { addProperty("status", status) }

    private fun JsonObject.string(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

    companion object {
        /** Runs the server on the given port (0: a free one) until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = CloudServer(args.firstOrNull()?.toInt() ?: 0).start()
            println("cloud server: URL_CLOUD_HOST=${server.url}")
        }
    }
}
