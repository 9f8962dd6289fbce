/*
 * Shows a web ticket shop in a WebView and connects it to native sign-in, location, file picking
 * and an external browser. newInstance stores six strings as arguments. onAttach reads them back,
 * registers the back and redirect handlers and builds the sign-in helpers. onCreateView sets up
 * the WebView, exposes TicketJsInterface as "WebViewTicketing" and loads url. Results reach the
 * page through the send methods, which call named scripts through WebViewJsBridge and do nothing
 * once the view is gone. Links to other hosts open in a custom tab, and onResume reports back when
 * the user returns.
 */
package talnolor

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.ticketing.web.EosDataRequestHelper
import de.talnolor.ticketing.web.EosTicketAuthenticationHelper
import de.talnolor.ticketing.web.OpenidTicketAuthenticationHelper
import de.talnolor.ticketing.web.TicketAuthenticationHelper
import de.talnolor.utils.AppUtils
import de.talnolor.utils.extension.setupDarkmode
import de.talnolor.utils.isItTrue
import org.json.JSONObject

class TicketWebFragment : TalnolorView() {

    companion object {
        @JvmStatic
        fun newInstance(
            url: String?,
            shpCtx: String?,
            reconKey: String?,
            locationId: String?,
            addData: String?,
            provider: String?
        ): TicketWebFragment {
            // Each value is stored under a fixed key that onAttach reads back, so a null argument
            // comes back as null.
            val arguments = Bundle().apply {
                putString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_URL", url)
                putString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_SHP_CTX", shpCtx)
                putString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_RECON_KEY", reconKey)
                putString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_LOCATION_ID", locationId)
                putString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_ADD_DATA", addData)
                putString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_PROVIDER", provider)
            }
            return TicketWebFragment().apply {
                setArguments(arguments)
            }
        }
    }

    /**
     * Created in onCreate, so it exists before the web chrome client can pass a file chooser
     * request to it.
     */
    lateinit var fileChooserHandler: FileChooserHelper

    /**
     * Keeps the origin and callback of the latest geolocation prompt, so the answer can be given
     * after an asynchronous permission request.
     */
    val geoPermissionState = GeoPermissionState()

    /**
     * Set in onCreateView and cleared in onDestroyView. The send methods check for null, but back
     * handling and hasInternalBackStates expect the view to exist.
     */
    var webView: WebView? = null

    /**
     * Resolved in onAttach. Its host is the base host that decides which origins may ask for
     * location and which links stay inside the WebView.
     */
    var url: String? = null

    var shpContext: String? = null

    var reconKey: String? = null

    var locationId: String? = null

    var addData: String? = null

    var provider: String? = null

    /**
     * Set when a link has been handed to a custom tab. onResume reads it and then clears it.
     */
    var openedExternally = false

    /**
     * When true on resume, it stops onResume from sending its redirect result. onResume resets it
     * to false every time.
     */
    var resultHandled = false

    val customTabHelper = CustomTabHelper()

    var eosHelper: EosDataRequestHelper? = null

    /**
     * Sign-in helpers keyed "eos_shop" and "openid". onCreateView passes this same map to
     * TicketJsInterface.
     */
    val authHelpers = HashMap<String, TicketAuthenticationHelper>()

    /**
     * Answers from the WebView history, so it relies on onCreateView having run.
     */
    override fun hasInternalBackStates(): Boolean = webView!!.canGoBack()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only an activity that implements RedirectHost gets a RedirectIntentHandler. onDetach
        // unregisters it.
        if (requireActivity() is RedirectHost) {
            (requireActivity() as RedirectHost).registerRedirectHandler(RedirectIntentHandler(this))
        }

        arguments?.let {
            // Only the URL goes through WebViewJsBridge.resolveUrl. The other five values are
            // stored exactly as passed.
            url = WebViewJsBridge.resolveUrl(context, it.getString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_URL"))
            shpContext = it.getString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_SHP_CTX")
            reconKey = it.getString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_RECON_KEY")
            locationId = it.getString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_LOCATION_ID")
            addData = it.getString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_ADD_DATA")
            provider = it.getString("de.talnolor.ticketing.web.TicketWebScreen.EXTRA_PROVIDER")
        }

        // Binds the custom tab service. onDetach unbinds its connection.
        customTabHelper.bind(context)

        attached = true

        // Registered with this fragment as lifecycle owner. Back steps through the WebView history
        // one page at a time and navigates up only when no earlier page is left.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (webView!!.canGoBack()) {
                        webView!!.goBack()
                    } else {
                        NavigationHelper.controllerOf(this@TicketWebFragment).navigateUp()
                    }
                }
            }
        )

        // Only when FeatureFlags reports flag 3 as enabled are the EOS sign-in helper and data
        // helper created. Otherwise eosHelper stays null and the later null-safe calls skip it.
        if (FeatureFlags.isEnabled(3)) {
            authHelpers["eos_shop"] = EosTicketAuthenticationHelper(requireActivity(), this)
            eosHelper = EosDataRequestHelper(requireActivity(), this)
        }

        // The openid helper is added only when AuthTokenStore holds a token under this key.
        if (AuthTokenStore.tokens.containsKey("de.talnolor.auth.TOKEN")) {
            authHelpers["openid"] = OpenidTicketAuthenticationHelper(requireActivity(), this)
        }


        // Each helper is initialized only after every helper has been put into the map.
        for (authenticationHelper in authHelpers.values) {
            authenticationHelper.initialize()
        }
        eosHelper?.initialize()

        AppUtils.assertConnectivity(context, ConnectivityCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creating the chooser here means it exists before onCreateView installs the chrome client
        // that uses it.
        fileChooserHandler = FileChooserHelper(this)
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.haf_screen_ticket_web, container, false)

        webView = view.findViewById<WebView>(R.id.ticket_web_content).apply {

            with(settings) {
                // With no cache, each load fetches fresh content. Allowing multiple windows sends
                // page-opened windows to onCreateWindow.
                cacheMode = WebSettings.LOAD_NO_CACHE
                javaScriptEnabled = true
                setSupportMultipleWindows(true)
                domStorageEnabled = true
            }

            // The bridge receives the argument values from onAttach, the helpers and loadUrl. It
            // is added before the first loadUrl, because an interface is injected only from the
            // next page load on.
            addJavascriptInterface(
                TicketJsInterface(
                    viewLifecycleOwner,
                    requireActivity(),
                    NavigationHelper.controllerOf(this@TicketWebFragment),
                    shpContext,
                    reconKey,
                    locationId,
                    addData,
                    provider,
                    authHelpers,
                    eosHelper,
                    this::loadUrl
                ),
                "WebViewTicketing"
            )

            setWebChromeClient(object : WebChromeClient() {
                override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                    // Requests for new windows go to PopupWindowHandler together with the custom
                    // tab helper.
                    return PopupWindowHandler.handleCreateWindow(view, customTabHelper, isUserGesture, resultMsg)
                }

                override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback?) {
                    // Only origins whose host matches the shop URL host, ignoring case, get an
                    // answer. An origin without a host is never answered.
                    val originHost = Uri.parse(origin).host
                    // Only pages from the ticket shop's own host may ask for the location
                    if (originHost != null && originHost.equals(Uri.parse(this@TicketWebFragment.url).host, true)) {
                        val permissionsChecker = LocationPermissionChecker(requireContext())
                        // The origin and callback are stored first, so the callback can still be
                        // answered after an asynchronous permission request.
                        geoPermissionState.origin = origin
                        geoPermissionState.callback = callback
                        if (permissionsChecker.areAllPermissionsGranted()) {
                            // Permission is already granted, so location is allowed at once. The
                            // final false stops the WebView from remembering the choice, so each
                            // prompt checks again.
                            geoPermissionState.callback!!.invoke(geoPermissionState.origin, true, false)
                        } else {
                            // Otherwise a permission request runs, tied to the view lifecycle,
                            // with a rationale and a GeoPermissionCallback over the stored state.
                            PermissionRequest(
                                permissionsRequest,
                                permissionsChecker,
                                PermissionRationale(this@TicketWebFragment.context),
                                GeoPermissionCallback(geoPermissionState)
                            )
                                .attach(viewLifecycleOwner)
                        }
                    }
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    // A null or empty title is ignored and the previous one stays. A non-empty
                    // title is set on both the fragment and the activity.
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title)
                        requireActivity().title = title
                    }
                }

                override fun onShowFileChooser(view: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                    // Returning true means the app handles the chooser, so filePathCallback must
                    // be answered by the handler.
                    fileChooserHandler.showFileChooser(view!!, filePathCallback!!, fileChooserParams!!)
                    return true
                }
            })
            webViewClient = object : TicketWebViewClient(requireContext()) {
                override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                    // The history refresh runs only while the fragment is added. The superclass
                    // call always runs.
                    if (isAdded) {
                        NavigationHelper.controllerOf(this@TicketWebFragment).refreshHistory()
                    }
                    super.doUpdateVisitedHistory(view, url, isReload)
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    var description = description

                    // When the device is offline, the WebView's description is replaced by the
                    // offline message. The failed page is then replaced with inline HTML that uses
                    // the error caption as both title and heading.
                    if (!AppUtils.isDeviceOnline(requireContext())) {
                        description = requireContext().getString(R.string.haf_error_device_offline)
                    }
                    view!!.loadDataWithBaseURL(
                        null, "<html><head><title>" + requireContext().resources.getString(R.string.haf_error_caption) + "</title></head>" +
                            "<body><h4>" + requireContext().resources.getString(R.string.haf_error_caption) + "</h4>" +
                            "<p>" + description + "</p></body></html>", "text/html", "UTF-8", null
                    )
                }


                // A link whose host differs from the shop host, ignoring case, is opened outside
                // and returns true so the WebView does not load it. A URL with no host, or with
                // the same host, goes to TicketWebViewClient.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    val requestUri = Uri.parse(url)
                    val baseUri = Uri.parse(this@TicketWebFragment.url)
                    val requestHost = requestUri.host
                    val baseHost = baseUri.host
                    if (requestHost != null && !requestHost.equals(baseHost, ignoreCase = true)) {
                        // If no custom tab or browser can open the link, a dialog says so.
                        // Otherwise openedExternally is set so that onResume reports back.
                        if (!customTabHelper.openUrl(requireActivity(), url)) {
                            AlertDialog.Builder(requireContext())
                                .setTitle(R.string.haf_error_caption)
                                .setMessage(R.string.haf_error_no_browser_installed)
                                .setPositiveButton(R.string.haf_ok, null)
                                .show()
                        } else {
                            openedExternally = true
                        }
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
            // Dark mode is applied before the first page load.
            setupDarkmode(this)
            loadUrl(this@TicketWebFragment.url)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference turns the later send calls into no-ops.
        webView!!.destroy()
        webView = null
    }

    /**
     * Undoes onAttach: it unregisters the redirect handler, unbinds the custom tab service,
     * notifies and disposes each helper, removes the "eos_shop" entry and disposes eosHelper.
     */
    override fun onDetach() {
        super.onDetach()
        if (requireActivity() is RedirectHost) {
            (requireActivity() as RedirectHost).unregisterRedirectHandler()
        }
        requireContext().unbindService(customTabHelper.connection)

        for (authenticationHelper in authHelpers.values) {
            authenticationHelper.onAuthenticationStarted()
            authenticationHelper.dispose()
        }
        authHelpers.remove("eos_shop")
        eosHelper?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // For example, after a link opened in a custom tab and the user comes back with
        // resultHandled still false, the page gets redirectResult with no parameters and success
        // true.
        if (openedExternally && !resultHandled) {
            sendRedirectResult(null, true)
        }
        openedExternally = false
        resultHandled = false
    }

    override fun onPermissionsResult(permissionResult: Map<String, Boolean>) {
        // Only the fine-location entry decides the answer. It goes to the stored prompt callback
        // and is not remembered.
        val permissionGranted = permissionResult[Manifest.permission.ACCESS_FINE_LOCATION].isItTrue()
        geoPermissionState.let {
            it.callback!!.invoke(it.origin, permissionGranted, false)
        }
    }

    fun sendAuthCode(code: String?, shopKey: String?, shopId: String?, resId: String?) {
        // The script arguments are ordered resId, code, shopId, shopKey, which differs from this
        // method's parameter order.
        webView?.let { WebViewJsBridge.callScript(it, "setAuthCode", resId, code, shopId, shopKey) }
    }

    fun sendResultData(json: String?, type: String?, formatId: String?) {
        // The trailing null fills the bridge call's fourth argument slot.
        webView?.let { WebViewJsBridge.callScript(it, "resultData", json, type, formatId, null) }
    }

    fun sendRedirectResult(reconstructionParams: HashMap<String?, Any?>?, success: Boolean) {
        val view = webView ?: return
        // The parameter map is converted to a JSONObject, while a null map stays null.
        val jsonParams = if (reconstructionParams != null) JSONObject(reconstructionParams as Map<*, *>?) else null
        WebViewJsBridge.callScript(
            view,
            "redirectResult",
            success,
            jsonParams
        )
    }

    /**
     * Plain mutable holder shared between the prompt handler and the permission result.
     */
    inner class GeoPermissionState {
        var origin: String? = null
        var callback: GeolocationPermissions.Callback? = null
    }
}
