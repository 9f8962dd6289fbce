package cloud

import de.talnolor.cloud.model.DataReadResultData
import de.talnolor.cloud.model.LoginResultData
import de.talnolor.cloud.model.LogoutResultData
import de.talnolor.cloud.model.ValidType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * The cloud server keeps accounts and their saved data, asked as the app's CloudService asks: a
 * form POST of cloudInterface (gzipped and hex-encoded for data-safe calls with gzip on); its
 * answers are read with the app's cloud result models.
 */
class CloudServerTest {
    private val server = CloudServer().start()
    private val json = Json { ignoreUnknownKeys = true }

    @After
    fun tearDown() = server.stop()

    private fun send(request: String, gzip: Boolean = false): JsonObject {
        val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(request.toByteArray()) } }.toByteArray()
        val data = if (gzip) zipped.joinToString("") { "%02x".format(it) } else request
        val connection = URL(server.url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
        connection.outputStream.write(("cloudInterface=" + URLEncoder.encode(data, "UTF-8") + if (gzip) "&gzip=1" else "").toByteArray())
        var bytes = connection.inputStream.readBytes()
        if (gzip) bytes = GZIPInputStream(bytes.inputStream()).readBytes()
        return json.parseToJsonElement(bytes.toString(Charsets.UTF_8)).jsonObject
    }

    private fun <T> JsonObject.read(key: String, serializer: KSerializer<T>) = json.decodeFromJsonElement(serializer, this[key]!!)

    private fun login(password: String) = send("""{"loginReq":{"user":"anna","passwd":"$password","mobile":true,
        "clientName":"Pixel","swVersion":"1.0","dId":"d1","interVersion":1,"swName":"talnolor","platform":"android"}}""")
        .read("loginResp", LoginResultData.serializer())

    @Test
    fun accountSavesAndReadsDataWhileLoggedIn() {
        send("""{"registerUserReq":{"user":"anna","passwd":"secret","dId":"d1"}}""")
        assertEquals(ValidType.FALSE, login("wrong").userDto!!.validType)
        val user = login("secret")
        assertEquals(ValidType.TRUE, user.userDto!!.validType)
        assertEquals(listOf("Pixel"), user.loggedInClients)
        val token = user.userDto!!.userToken

        val deposit = """{"dataSafeDepositReq":{"userToken":"$token","dataSafeKey":"profiles","dataSafeValue":"[1,2]"}}"""
        assertEquals(0, send(deposit, gzip = true)["dataSafeDepositResp"]!!.jsonObject["status"].toString().toInt())
        val lookUp = """{"dataSafeLookUpReq":{"userToken":"$token","dataSafeKey":"profiles"}}"""
        assertEquals("[1,2]", send(lookUp, gzip = true).read("dataSafeLookUpResp", DataReadResultData.serializer()).dataSafeValue)

        assertEquals(0, send("""{"logoutReq":{"userToken":"$token","mobile":true}}""").read("logoutResp", LogoutResultData.serializer()).status)
        // the token is no longer valid
        val after = send(lookUp, gzip = true).read("dataSafeLookUpResp", DataReadResultData.serializer())
        assertEquals(1, after.status)
        assertNull(after.dataSafeValue)
    }
}
