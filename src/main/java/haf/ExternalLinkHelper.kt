/*
 * Turns the Base64-encoded link entries of a location into ExternalLink objects, and later opens
 * such links. resolve and resolveLink decode the payload, build a link according to its LinkType,
 * and when a type cannot be served they fall back recursively to the next entry of the location's
 * links. openLink then switches on the resolved type to start an app, a browser intent, a
 * ticketing library or an in-app screen through the ScreenNavigator. Most branches record a Webbug
 * event through trackLink. openLink returns true only when something was shown or launched.
 * ReconstructionBridge hands a connection key to the script of an internal web page.
 */
package haf

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.tariff.ExternalLink
import de.talnolor.tariff.LinkType
import de.talnolor.tariff.TariffDefinition
import de.talnolor.tariff.TariffInfoBox
import de.talnolor.tariff.TariffInfoWebviewScreen
import de.talnolor.tariff.TariffListScreen
import de.talnolor.tariff.TariffTicketDefinition
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.IntentUtils
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.UiUtils
import de.talnolor.utils.putLocation
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import talnolor.*
import talnolor.ComponentRegistry as ServiceRegistry

object ExternalLinkHelper {
    @JvmStatic
    fun resolve(locationAddress: LocationAddress?, meta: TariffInfo?): ExternalLink {
        // A null location or a location without a primaryLink yields an empty ExternalLink, not
        // null, so callers never have to null-check the result.
        return locationAddress?.primaryLink?.let { linkInfo ->
            resolveLink(linkInfo, locationAddress, meta)
        } ?: ExternalLink()
    }

    @JvmStatic
    fun resolveLink(linkInfo: LinkInfo, locationAddress: LocationAddress, tariffInfo: TariffInfo?): ExternalLink {
        // Any decoding failure leaves content as an empty string instead of aborting, so the
        // branches below still build links, just with empty content.
        val content = try {
            String(Base64.decode(linkInfo.data, Base64.DEFAULT))
        } catch (e: Exception) {
            ""
        }
        val type = linkInfo.type
        // Library links need registry component 3 together with tariff info, or else component 2.
        // If neither path returns, control falls through to the alternative-link fallback at the
        // end of the method.
        if (type.isLibrary || type == LinkType.TARIFF_LIBRARY) {
            if (ServiceRegistry.isAvailable(3) && tariffInfo != null) {
                val ticketEosConnector = ServiceRegistry.get(TicketEosConnector::class.java)
                val productData = ProductDataFactory.create(tariffInfo, content, type)
                if (ticketEosConnector != null && productData != null) {
                    // A plain TARIFF_LIBRARY link is retyped to TARIFF_EOS, while other library
                    // types keep their own type.
                    val linkType = if (type.isLibrary) type else LinkType.TARIFF_EOS
                    // A link is returned only when both the connector and the product data built
                    // by ProductDataFactory are non-null. The product data and the tariffId are
                    // packed into a TariffTicketDefinition, which openLink reads back in its
                    // library branch.
                    return ExternalLink(locationAddress.code, locationAddress.label, linkType, content).apply {
                        provider = locationAddress.provider
                        tariffTicketDefinition = TariffTicketDefinition(
                            productData = productData,
                            tariffId = tariffInfo.tariffId
                        )
                    }
                }
            } else if (ServiceRegistry.isAvailable(2)) {
                val bytemarkService =
                    ServiceRegistry.get(BytemarkService::class.java)
                if (bytemarkService != null) {
                    bytemarkService.init()
                    if (FeatureFlags.check(3, 1)) {
                        bytemarkService.show()
                    }
                    bytemarkService.init()
                    if (FeatureFlags.check(3, 3)) {
                        // Only when this flag check passes does the link come out as
                        // TARIFF_BYTEMARK, which openLink hands to the same service.
                        return ExternalLink(locationAddress.code, locationAddress.label, LinkType.TARIFF_BYTEMARK, content)
                    }
                }
            }
        } else if (type == LinkType.TARIFF_WEBVIEW) {
            // A webview tariff link is accepted when tariff capabilities are enabled or when its
            // provider has an entry in the ticketing-provider map that openLink later uses to pick
            // the shop URL.
            if (TariffCapabilities.isEnabled() || RequestOptionsConfig.instance.ticketingProviders()
                    .containsKey(locationAddress.provider)
            ) {
                return ExternalLink(
                    locationAddress.code,
                    locationAddress.label,
                    type,
                    content,
                    locationAddress.provider,
                    tariffInfo?.tariffId
                )
            }
        } else if (type == LinkType.URL_INTER_APP) {
            // An inter-app link is always returned, even when no alternative exists.
            val link = ExternalLink(locationAddress.code, locationAddress.label, type, content, locationAddress.provider)
            // The location is converted and its first remaining link is removed before recursing,
            // so the nested call resolves the next entry. openLink falls back to that alternative
            // when neither the app nor the URL can be opened.
            val alternative = LocationCoordinates.toAlternative(locationAddress)
            if (alternative.links.isNotEmpty()) {
                link.urlAppAlternativeExternalLink =
                    resolveLink(alternative.links.removeAt(0), alternative, tariffInfo)
            }
            return link
        } else if (type == LinkType.URL_EXTERNAL ||
            type == LinkType.URL_UNIVERSAL ||
            type == LinkType.URL_INTERNAL_EMBEDDED ||
            type == LinkType.URL_INTERNAL_OVERLAY ||
            type == LinkType.URL_INTERNAL ||
            type == LinkType.APP_CONTEXT ||
            type == LinkType.POST_REQUEST ||
            (type == LinkType.UNDEFINED && locationAddress.links.size == 0)
        ) {
            // UNDEFINED is accepted only when the location has no further links; with links left,
            // it drops to the fallback below instead.
            return ExternalLink(locationAddress.code, locationAddress.label, type, content, locationAddress.provider)
        }
        // Every type not returned above, including library and webview links whose preconditions
        // failed, retries with the next link of the converted location.
        if (locationAddress.links.size > 0) {
            val alternative = LocationCoordinates.toAlternative(locationAddress)
            return resolveLink(alternative.links.removeAt(0), alternative, tariffInfo)
        }
        // No branch matched and no links remain.
        return ExternalLink()
    }

    @JvmStatic
    fun isKnownType(type: LinkType): Boolean {
        // This is a pure type check with no registry or provider conditions, so a type listed here
        // can still be rejected by resolveLink or openLink. UNDEFINED returns false.
        return type.isLibrary ||
                type == LinkType.TARIFF_WEBVIEW ||
                type == LinkType.TARIFF_BYTEMARK ||
                type == LinkType.URL_EXTERNAL ||
                type == LinkType.URL_INTER_APP ||
                type == LinkType.URL_INTERNAL ||
                type == LinkType.URL_INTERNAL_OVERLAY ||
                type == LinkType.URL_UNIVERSAL ||
                type == LinkType.URL_INTERNAL_EMBEDDED ||
                type == LinkType.APP_CONTEXT ||
                type == LinkType.TARIFF_XBOOK ||
                type == LinkType.POST_REQUEST
    }

    @JvmStatic
    fun open(activity: Activity, link: ExternalLink, navigator: ScreenNavigator, event: String?) {
        // Uses mode 7 and never dismisses first. Mode 7 is the value the TariffSearch branch
        // compares against to decide newScreen.
        openLink(activity, link, navigator, event, 7, false)
    }

    @JvmStatic
    fun openLink(
        activity: Activity,
        link: ExternalLink,
        navigator: ScreenNavigator,
        event: String?,
        mode: Int,
        dismissFirst: Boolean
    ): Boolean {
        // Reused by several branches to hold the screen that is passed to navigator.show.
        var fragment: Fragment
        when (link.type) {
            LinkType.URL_EXTERNAL, LinkType.URL_INTER_APP -> {
                trackLink(
                    event,
                    if (link.type == LinkType.URL_EXTERNAL) "url-external" else "url-interapp",
                    link.provider
                )
                // With null content, the block is skipped and the method ends in return false.
                link.content?.let { content ->
                    if (IntentUtils.openAppById(activity, content, false)) {
                        if (dismissFirst) navigator.dismiss()
                        return true
                    }
                    if (AppUtils.viewUrl(
                            activity, content,
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    ) {
                        if (dismissFirst) navigator.dismiss()
                        return true
                    }
                    // The recursive call tracks again under the alternative's own type and uses
                    // the same mode and dismiss settings.
                    link.urlAppAlternativeExternalLink?.let { alternative ->
                        return openLink(activity, alternative, navigator, event, mode, dismissFirst)
                    }
                }
            }
            LinkType.URL_INTERNAL, LinkType.URL_INTERNAL_OVERLAY -> {
                trackLink(
                    event,
                    "url-internal" + if (link.type == LinkType.URL_INTERNAL_OVERLAY) "-overlay" else "",
                    link.provider
                )
                // The let after reconstructionKey is not null-safe, so the block runs even when
                // there is no connection, and key is then null inside ReconstructionBridge.
                link.content?.let { content ->
                    link.connection?.reconstructionKey.let { key ->
                        val resolvedUrl = UrlResolver.resolve(activity, content)
                        val bundle = Bundle()
                        bundle.putString("de.talnolor.framework.WebViewScreen.URL", resolvedUrl)
                        bundle.putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", true)
                        bundle.putSerializable(
                            "de.talnolor.framework.WebViewScreen.EXTRA_JS_INTERFACE",
                            ReconstructionBridge(key)
                        )
                        val webViewScreen = WebViewScreen().apply { arguments = bundle }
                        if (dismissFirst) navigator.dismiss()
                        navigator.show(webViewScreen, mode)
                        return true
                    }
                }
            }
            LinkType.TARIFF_WEBVIEW -> {
                trackLink(event, "webview-tariff", link.provider)
                // Both the key and the tariffId may be null. A missing tariffId becomes an empty
                // webviewUrl rather than preventing the screen.
                val reconstructionKey = link.connection?.tariff?.reconKey
                val webviewUrl = link.tariffTicketDefinition?.tariffId ?: ""
                val location = link.location

                val trackingId = if (location != null) location.remoteId else ""
                val shopUrlMap: Map<String?, String?> =
                    RequestOptionsConfig.instance.ticketingProviders()
                // The global shop URL is the default, and a provider-specific entry overrides it.
                // For example, if the map holds the provider with a null value, shopUrl becomes
                // null and the branch returns false even when a global URL exists.
                var shopUrl: String? = RequestOptionsConfig.instance.ticketingShopUrl()
                if (shopUrlMap.containsKey(link.provider)) {
                    shopUrl = shopUrlMap.get(link.provider)
                }
                val content = link.content
                // The screen is shown only with a non-empty shop URL and non-null content;
                // otherwise control reaches return false.
                if (shopUrl?.isNotEmpty() == true && content != null) {
                    if (dismissFirst) navigator.dismiss()
                    navigator.showScreen(
                        TicketWebFragment.newInstance(
                            shopUrl,
                            content,
                            webviewUrl,
                            trackingId,
                            reconstructionKey,
                            link.provider
                        ),
                        null,
                        mode
                    )
                    return true
                }
            }
            LinkType.URL_INTERNAL_EMBEDDED -> {
                trackLink(event, "url-int-embedded", link.provider)
                val tariffTicketDefinition = link.tariffTicketDefinition
                val content = link.content
                // Both a ticket definition and non-empty content are required. The ticket
                // definition and this link are combined into a TariffDefinition, which is
                // parcelled as JSON through its serializer.
                if (tariffTicketDefinition != null && content != null && content.isNotEmpty()) {
                    val tariffDefinition = TariffDefinition(tariffTicketDefinition, link)
                    fragment = TariffInfoWebviewScreen()
                    fragment.arguments = Bundle().apply {
                        putString("de.talnolor.tariff.TariffInfoWebviewScreen.EXTRA_URL_WEBVIEW", content)
                        putParcelable(
                            "de.talnolor.tariff.TariffInfoWebviewScreen.EXTRA_TARIFF_DEF",
                            JsonParcel(
                                JsonParcel.Payload.FromSerializableX(
                                    tariffDefinition,
                                    TariffDefinition.serializer()
                                )
                            )
                        )
                    }
                    if (dismissFirst) {
                        navigator.dismiss()
                    }
                    navigator.show(fragment, mode)
                    return true
                }
            }
            LinkType.URL_UNIVERSAL -> {
                trackLink(event, "url-universal", link.provider)
                val content = link.content
                // viewUrl's result decides the outcome, so a URL that no activity can handle
                // returns false.
                if (content != null && AppUtils.viewUrl(activity, content, Intent.FLAG_ACTIVITY_NEW_TASK)) {
                    if (dismissFirst) navigator.dismiss()
                    return true
                }
            }
            LinkType.TARIFF_BYTEMARK -> {
                trackLink(event, "library-tariff", link.provider)
                val bytemarkService =
                    ServiceRegistry.get(BytemarkService::class.java)
                if (bytemarkService != null) {
                    // Returns true whenever the service exists, whatever open does with the
                    // content.
                    bytemarkService.open(activity, link.content)
                    return true
                }
            }
            LinkType.APP_CONTEXT -> {
                trackLink(event, "appcontext", link.provider)
                val content = link.content
                // The content string names the target screen. For TariffOverviewScreen, the
                // connection is preferred over the location, and the location over the tariff info
                // box; the first non-null one is used.
                if ("TariffOverviewScreen" == content) {
                    val connection: Connection? = link.connection
                    if (connection != null) {
                        fragment = TariffListScreen().apply {
                            arguments = Bundle().apply {
                                // The cast requires the activity to be a ComponentActivity,
                                // otherwise it throws ClassCastException. The request params are
                                // stored as the string from toParamString(0), or null when absent.
                                saveToBundle(
                                    this,
                                    "de.talnolor.tariff.TariffListScreen.EXTRA_CONNECTION",
                                    (activity as ComponentActivity).getActivityViewModel(),
                                    connection,
                                    Connection.serializer()
                                )
                                val reqParams = link.requestParams
                                putString(
                                    "de.talnolor.tariff.TariffListScreen.EXTRA_REQ_PARAMS",
                                    reqParams?.toParamString(0)
                                )
                            }
                        }
                        if (dismissFirst) {
                            navigator.dismiss()
                        }
                        navigator.show(fragment, mode)
                        return true
                    } else {
                        val location: Location? = link.location
                        if (location != null) {
                            fragment = TariffListScreen().apply {
                                arguments = Bundle().apply {
                                    putLocation(
                                        this,
                                        "de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION",
                                        location
                                    )
                                }
                            }
                            if (dismissFirst) {
                                navigator.dismiss()
                            }
                            navigator.show(fragment, mode)
                            return true
                        } else {
                            val tariffInfoBox: TariffInfoBox? = link.tariffInfoBox
                            if (tariffInfoBox != null) {
                                fragment = TariffListScreen().apply {
                                    arguments = Bundle().apply {
                                        saveToBundle(
                                            this,
                                            "de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX",
                                            (activity as ComponentActivity).getActivityViewModel(),
                                            tariffInfoBox,
                                            TariffInfoBox.serializer()
                                        )
                                    }
                                }
                                if (dismissFirst) {
                                    navigator.dismiss()
                                }
                                navigator.show(fragment, mode)
                                return true
                            }

                        }
                    }
                } else if ("TariffInfoBoxGroupScreen" == content) {
                    val connection: Connection? = link.connection
                    if (connection != null) {
                        // The screen receives this view model directly. Its result is published
                        // immediately with the current connection, so the screen has data before
                        // any reload finishes.
                        val resultViewModel = ResultViewModel()
                        val linkRequestParams = link.requestParams
                        resultViewModel.result.value = Pair(connection, linkRequestParams)
                        // A background reload runs only for bookable tariffs whose data is not yet
                        // updated. Success replaces the result with the updated connection but
                        // keeps the original request params, and failure reports the error message
                        // through setError.
                        if (!connection.isTariffDataUpdated) {
                            val tariff: TariffInfo? = connection.tariff
                            if (tariff != null && tariff.isBookable) {
                                // reload the tariff data of the connection in the background
                                resultViewModel.viewModelScope.launch {
                                    connection.requestTariffInfo(
                                        activity,
                                        { updatedConnection ->
                                            resultViewModel.result.value = Pair(updatedConnection, linkRequestParams)
                                        },
                                        { error ->
                                            resultViewModel.setError(error.message)
                                        }
                                    )
                                }
                            }
                        }
                        val tariffInfoBoxGroupScreen = TariffInfoBoxGroupScreen().apply {
                            viewModel = resultViewModel
                        }
                        if (dismissFirst) {
                            navigator.dismiss()
                        }
                        navigator.show(tariffInfoBoxGroupScreen, mode)
                        return true
                    }
                } else if (content != null && content.startsWith("TariffSearch:")) {
                    // The prefix is 13 characters, so for example "TariffSearch:abc" yields the
                    // filter string "abc".
                    val searchFilter = content.substring(13)
                    val tariffFilter = TariffFilterString(searchFilter)
                    // Only a start filter that still has a filter set is rejected. A non-start
                    // filter opens the search screen, and a start filter with no filter runs the
                    // search directly.
                    if (!tariffFilter.isStart || tariffFilter.hasNoFilter) {
                        if (tariffFilter.isStart) {
                            if (dismissFirst) navigator.dismiss()
                            // Through open (mode 7), newScreen is false, and every other mode
                            // makes it true.
                            val newScreen = mode != 7
                            val tariffTrafficContext: TrafficContext = tariffFilter.trafficContext
                            val stopProvider = StopProvider(tariffTrafficContext)
                            val callbacks = SearchCallbacks(
                                activity, navigator, newScreen, null,
                                newScreen
                            )
                            // The search runs on a plain new thread, and true is returned right
                            // after starting it, before any result exists.
                            Thread(TariffSearchTask(stopProvider, tariffFilter, callbacks)).start()
                            return true
                        }
                        val tariffSearchScreen = TariffSearchScreen().apply {
                            filter = tariffFilter
                        }
                        if (dismissFirst) navigator.dismiss()
                        navigator.show(tariffSearchScreen, mode)
                        return true
                    } else {
                        // Shows the generic error caption and reports that nothing was opened.
                        UiUtils.showToast(
                            activity,
                            activity.getString(R.string.haf_error_caption),
                            Toast.LENGTH_LONG
                        )
                        return false
                    }
                }
            }
            LinkType.POST_REQUEST -> try {
                // The content is a JSON object with a required non-empty "url" and an optional
                // "body" that defaults to an empty string. Malformed JSON is caught below and ends
                // in return false.
                val json = JSONObject(link.content!!)
                val url = json.optString("url")
                val body = json.optString("body", "")
                // Unlike the other branches, tracking happens only after the URL has been
                // validated.
                if (!TextUtils.isEmpty(url)) {
                    trackLink(event, "post-request", link.provider)
                    val resolvedUrl =
                        UrlResolver.resolve(activity, url)
                    val bundle = Bundle()
                    bundle.putString("de.talnolor.framework.WebViewScreen.URL", resolvedUrl)
                    bundle.putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", true)
                    bundle.putString("de.talnolor.framework.WebViewScreen.POST_DATA", body)
                    val webViewScreen = WebViewScreen().apply { arguments = bundle }
                    if (dismissFirst) {
                        navigator.dismiss()
                    }
                    navigator.show(webViewScreen, mode)
                    return true
                }
            } catch (e: JSONException) {
            }
            // the tariff library link types occupy ordinals 10 to 13
            else -> if (link.type.ordinal in 10..13) {
                trackLink(event, "library-tariff", link.provider)
                val ticketDefinition = link.tariffTicketDefinition
                if (ticketDefinition != null) {
                    val productData: ProductData? =
                        ticketDefinition.productData
                    // Requires registry component 3 and product data from the ticket definition
                    // that resolveLink attached. The product is shown under the "ticket_shop"
                    // label.
                    if (ServiceRegistry.isAvailable(3) && productData != null) {
                        val ticketEosConnector =
                            ServiceRegistry.get(TicketEosConnector::class.java)
                        if (ticketEosConnector != null) {
                            ticketEosConnector.showProduct(
                                activity,
                                EosProduct(productData),
                                false,
                                "ticket_shop"
                            )
                            if (dismissFirst) navigator.dismiss()
                            return true
                        }
                    }
                }
            }
        }
        // Reached by every branch that did not launch or show anything.
        return false
    }

    @JvmStatic
    fun trackLink(event: String?, type: String, provider: String?) {
        // Does nothing without an event name. The provider parameter is passed as null when there
        // is no provider.
        event?.let {
            Webbug.trackEvent(
                it, Webbug.Parameter("type", type),
                if (provider == null) null else Webbug.Parameter("provider", provider)
            )
        }
    }

    /**
     * Passed inside the web screen arguments so the page's JavaScript can read the key through
     * getReconstructionKey. The key may be null.
     */
    class ReconstructionBridge(val key: String?) :
        JsInterfaceBase() {
        @JavascriptInterface
        override fun getReconstructionKey(): String? {
            return this.key
        }
    }
}
