package push

import app.base.request.DefaultConnection
import app.base.request.ServerConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.talnolor.data.TalnolorDataTypes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Hashtable

/**
 * The push server keeps subscriptions and their messages, asked with the app's push client
 * classes: a POST to URL_PUSH_SERVER + "/<kind>/<action>?" + the JSON.
 */
@RunWith(RobolectricTestRunner::class)
class PushServerTest {
    private val server = PushServer().start()

    @After
    fun tearDown() = server.stop()

    private fun call(suffix: String, json: JsonObject): JsonObject {
        val url = ServerConfig(server.address.substringBefore('/'), "push/$suffix").getUrl() + "?" + json
        val answer = DefaultConnection(RuntimeEnvironment.getApplication()).execute(url, Hashtable(), TalnolorDataTypes.HttpMethod.POST)
        return JsonParser.parseString(answer.toString(Charsets.UTF_8)).asJsonObject
    }

    private fun request(vararg pairs: Pair<String, String>) = JsonObject().apply { pairs.forEach { addProperty(it.first, it.second) } }

    @Test
    fun subscriptionKeepsMessagesUntilDeleted() {
        // the body of the app's connection subscription, with the user and device it adds
        val subscription = JsonParser.parseString("""{"subscription":{"userId":"u1","notification":{"language":"de",
            "channels":{"PUSH_ANDROID":{"registrationId":"r1","packageName":"de.talnolor.android"}}},
            "connection":{"tripSearch":{"depLocL":[{"extId":"8000002"}]}}}}""").asJsonObject
        val saved = call("cbundles/save", subscription)
        assertEquals("OK", saved["resultCode"].asString)
        val id = saved["subscriptionId"].asString

        assertTrue(server.notify(id, "S1 31009 is 5 minutes late"))
        val shown = call("cbundles/show", request("userId" to "u1"))["subscriptions"].asJsonArray.single().asJsonObject
        assertEquals(id, shown["subscriptionId"].asString)
        assertEquals("8000002", shown["connection"].asJsonObject["tripSearch"].asJsonObject["depLocL"].asJsonArray[0].asJsonObject["extId"].asString)
        assertEquals("S1 31009 is 5 minutes late", shown["messages"].asJsonArray.single().asJsonObject["text"].asString)
        // another user's list and another kind don't hold it
        assertEquals(0, call("cbundles/show", request("userId" to "u2"))["subscriptions"].asJsonArray.size())
        assertEquals(0, call("subscriptions/show", request("userId" to "u1"))["subscriptions"].asJsonArray.size())

        assertEquals("OK", call("cbundles/delete", request("subscriptionId" to id, "userId" to "u1"))["resultCode"].asString)
        val again = call("cbundles/delete", request("subscriptionId" to id, "userId" to "u1"))
        assertEquals("NO_SUCH_SUBSCRIPTION", again["externalError"].asString)
        assertEquals(id, again["subscriptionId"].asString)
        assertFalse(server.notify(id, "gone"))
    }

    @Test
    fun suspendedSubscriptionGetsNoMessagesUntilResumed() {
        val id = call("subscriptions/save", JsonParser.parseString("""{"subscription":{"userId":"u1"}}""").asJsonObject)["subscriptionId"].asString
        call("subscriptions/status/change", request("userId" to "u1", "subscriptionId" to id, "command" to "SUSPEND"))
        assertFalse(server.notify(id, "while paused"))
        assertEquals("SUSPEND", call("subscriptions/show", request("userId" to "u1", "subscriptionId" to id))["subscriptions"]
            .asJsonArray.single().asJsonObject["status"].asString)
        // without a subscription id the change applies to all of the user's subscriptions
        call("subscriptions/status/change", request("userId" to "u1", "command" to "RESUME"))
        assertTrue(server.notify(id, "after the pause"))
    }
}
