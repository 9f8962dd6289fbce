/*
 * Manages the user's line subscriptions on a push server over HTTP. subscribe and unsubscribe
 * launch coroutines in the caller's scope and report the outcome through Listener. Every server
 * call goes through request, which reads the server address from MainConfig and sends the JSON on
 * the IO dispatcher. request throws PushLineException unless resultCode is OK. After each save or
 * delete the list is reloaded into pushData, and sendSubscription reads pushData to reuse an
 * existing subscription id. fetchPushLineList also posts a notification for each message not yet
 * counted in shared preferences.
 */
package talnolor

import android.content.Context
import app.base.data.push.JsonLineSubscriptions
import app.base.request.DefaultConnection
import app.base.request.ServerConfig
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.notification.PushNotifications
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.concurrency.ControlledRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Hashtable

/**
 * Line push: the user's line subscriptions on the push server (URL_PUSH_SERVER, "linefeeds"),
 * each sending the line's messages to this device's push token.
 */
class PushLineRepository(
    @JvmField val context: Context,
    @JvmField val listener: Listener,
) {
    interface Listener {
        fun onSubscribed(lineId: String)

        fun onUnsubscribed(subscriptionIds: List<String>)

        fun onError(message: String?)
    }

    @JvmField
    val runner = ControlledRunner<Unit>()

    /** The subscriptions as last loaded from the server. */
    @JvmField
    var pushData: JsonLineSubscriptions? = null

    /**
     * The getter is evaluated on every access and throws when no user id is stored, so a request
     * fails before anything is sent.
     */
    private val userId: String
        get() = PushRegistrationHandler.getInstance().getUserId(context)
            ?: throw PushLineException(context.getString(R.string.haf_error_push_reg_title))

    fun subscribe(scope: CoroutineScope, lineId: String) {
        val token = PushRegistrationHandler.getInstance().getRegistrationId(context)
        // A null or empty token is reported at once, and no coroutine is started.
        if (token.isNullOrEmpty()) {
            listener.onError(context.getString(R.string.haf_error_push_reg_title))
            return
        }
        scope.launch(block = PushLineSubscribeJob(this, lineId, token))
    }

    fun unsubscribe(scope: CoroutineScope, subscriptionIds: List<String>) {
        scope.launch {
            try {
                // onUnsubscribed runs only after every delete and the reload succeeded. A server's
                // own error text passes through, and any other exception gets the generic text.
                runner.waitForPreviousThenRun { performUnsubscribeRequest(this@PushLineRepository, subscriptionIds) }
                listener.onUnsubscribed(subscriptionIds)
            } catch (e: PushLineException) {
                listener.onError(e.errorMessage)
            } catch (e: Exception) {
                listener.onError(context.getString(R.string.haf_error_unknown))
            }
        }
    }

    suspend fun loadPushData(): JsonLineSubscriptions =
        JsonLineSubscriptions(request("linefeeds/show", JSONObject().put("userId", userId)))

    suspend fun sendSubscription(lineId: String, pushToken: String) {
        // an existing subscription of the line is saved again under its id
        val linefeed = JSONObject()
            .put("userId", userId)
            .put("lineId", lineId)
            .put("notification", JSONObject()
                .put("language", context.getString(R.string.haf_config_language_key2))
                .put("channels", JSONObject().put("PUSH_ANDROID", JSONObject()
                    .put("registrationId", pushToken)
                    .put("packageName", context.packageName))))
        // When pushData already lists the line, its subscriptionId is sent so the server saves
        // over it. When pushData is still null, a new subscription is sent.
        pushData?.find(lineId)?.let { linefeed.put("subscriptionId", it.subscriptionId) }
        request("linefeeds/save", JSONObject().put("linefeed", linefeed))
        // The reload keeps pushData in step, so a second subscribe of the same line finds the id.
        pushData = loadPushData()
    }

    private suspend fun request(suffix: String, json: JSONObject): JSONObject = withContext(Dispatchers.IO) {
        // The address is split at its first "/". Example: "host/api" gives host "host" and path
        // "api/linefeeds/save", and "host/api/" keeps a single slash.
        val serverAddress = MainConfig.instance.getString("URL_PUSH_SERVER", null)
        // "host/path": the suffix is appended to the path
        if (serverAddress == null || !serverAddress.contains("/")) throw PushLineException(context.getString(R.string.haf_error_push_not_set_up))
        val path = serverAddress.substringAfter("/").let { if (it.endsWith("/")) it else "$it/" } + suffix
        val url = ServerConfig(serverAddress.substringBefore("/"), path).getUrl() + "?" + json
        // The answer is decoded as UTF-8 and parsed. A body that is not JSON throws JSONException,
        // not PushLineException.
        val answer = JSONObject(String(DefaultConnection(context).execute(url, Hashtable(), TalnolorDataTypes.HttpMethod.POST), Charsets.UTF_8))
        // A missing resultCode reads as "" and fails. optString with a fallback returns the
        // generic server error when externalErrorText is absent.
        if (!answer.optString("resultCode").equals("OK", ignoreCase = true)) {
            throw PushLineException(answer.optString("externalErrorText", context.getString(R.string.haf_error_push_server)))
        }
        answer
    }

    companion object {
        @JvmStatic
        suspend fun performUnsubscribeRequest(repository: PushLineRepository, subscriptionIds: List<String>?) {
            // A null list sends no deletes but still reloads. A failing delete stops the later
            // ones and skips the reload.
            for (id in subscriptionIds.orEmpty()) {
                repository.request("linefeeds/delete", JSONObject().put("userId", repository.userId).put("subscriptionId", id))
            }
            repository.pushData = repository.loadPushData()
        }

        /**
         * Loads the line subscriptions and shows a notification for each message that came since
         * the last load.
         */
        @JvmStatic
        suspend fun fetchPushLineList(repository: PushLineRepository): JsonLineSubscriptions {
            // pushData is replaced before the counts are checked.
            val data = repository.loadPushData()
            repository.pushData = data
            val seen = repository.context.getSharedPreferences("haf_push_lines", Context.MODE_PRIVATE)
            for (subscription in data.subscriptions) {
                // The stored count is how many messages were already shown. Example: stored 3 and
                // now 5 messages shows the 4th and 5th, then stores 5. A first-seen subscription
                // starts at 0 and shows all messages.
                val count = seen.getInt(subscription.subscriptionId, 0)
                subscription.messages.drop(count).forEach {
                    PushNotifications.show(repository.context, PushNotifications.SHOW_LINE_NOTIFICATION, subscription.subscriptionId,
                        subscription.lineId, it.text)
                }
                // The count is saved even when the list shrank. For example, 2 messages after a
                // stored 3 show nothing and store 2.
                seen.edit().putInt(subscription.subscriptionId, subscription.messages.size).apply()
            }
            return data
        }
    }
}
