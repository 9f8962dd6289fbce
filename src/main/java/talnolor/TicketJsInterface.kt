/*
 * Connects the ticket web page with the app. The page reads the screen's context through
 * getContext and sends requests as JSON to request. Each request is decoded into ProviderJsonData
 * and handled on the lifecycle owner's scope. "login" starts the authentication helper registered
 * under the request's name, "load" passes its value to loadUrl, and "close" navigates back.
 */
package talnolor

import android.app.Activity
import android.webkit.JavascriptInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.ticketing.web.EosDataRequestHelper
import de.talnolor.ticketing.web.ProviderJsonData
import de.talnolor.ticketing.web.TicketAuthenticationHelper
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.json.JSONObject

/**
 * The ticket page's window.WebViewTicketing: the screen's context for the page, and the page's
 * requests (JSON of [ProviderJsonData]): "login" with a provider name, "load" a URL, "close".
 */
class TicketJsInterface(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: Activity,
    private val navigator: ScreenNavigator,
    private val shpContext: String?,
    private val reconKey: String?,
    private val locationId: String?,
    private val addData: String?,
    private val provider: String?,
    private val authHelpers: Map<String, TicketAuthenticationHelper>,
    private val eosHelper: EosDataRequestHelper?,
    private val loadUrl: (String) -> Unit
) {
    /**
     * Null values are left out of the JSON, because JSONObject.put removes a key whose value is
     * null.
     */
    @JavascriptInterface
    fun getContext(): String = JSONObject()
        .put("shpCtx", shpContext).put("reconKey", reconKey).put("locationId", locationId)
        .put("addData", addData).put("provider", provider).toString()

    @JavascriptInterface
    fun request(json: String) {
        // Extra fields from the page are ignored. Malformed JSON throws here, before anything is
        // launched.
        val data = Json { ignoreUnknownKeys = true }.decodeFromString(ProviderJsonData.serializer(), json)
        // Bridge calls arrive on a WebView background thread. lifecycleScope runs the action on
        // the main thread and drops it once the owner is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            // Any other request, a login name with no helper, or a load without a value does
            // nothing.
            when (data.request) {
                "login" -> authHelpers[data.name]?.onAuthenticationStarted()
                "load" -> data.value?.let(loadUrl)
                "close" -> navigator.goBack()
            }
        }
    }
}
