/*
 * Runs a web login against a TConnectServer inside a BaseWebFragment and turns the page the
 * browser is sent to at the end into an authorization request. The server is passed as a
 * parcelable argument and read back in onCreate. Its done URIs and parameter names configure the
 * WebViewClient, which getWebViewClient builds lazily. When the client reports the done URI, the
 * request code and optional error fields go into an Intent that is handed to the view model. Its
 * authorizeEvents then deliver that result and close the screen, while error events show a dialog.
 */
package de.rendavia.mticket.fragment.web.tconnect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.fragment.web.BaseWebFragment
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionWebViewClient
import de.rendavia.mticket.model.tconnect.TConnectServer
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.net.URI
import javax.inject.Inject

class TConnectBrowserFragment : BaseWebFragment,
    BrowserInteractionWebViewClient.OnBrowserInteractionFinishedListener {
    @Inject
    lateinit var viewModelFactoryProvider: MobileShopViewModelFactory
    val viewModel: TConnectBrowserViewModel by viewModels { viewModelFactoryProvider }
    private var mServer: TConnectServer? = null
    private var mWebViewClient: BrowserInteractionWebViewClient? = null

    constructor() : super()
    /**
     * Hands the server's authUri to the base class as the page to load and stores the server in
     * the arguments so it can be restored after recreation; the no-argument constructor lets the
     * framework recreate the fragment.
     */
    constructor(server: TConnectServer, requestCode: String?) : super(
        server.authUri,
        requestCode
    ) {
        initArguments().putParcelable(KEY_SERVER, server)
    }

    override fun getWebViewClient(): WebViewClient {
            // The client is built once and reused. It dereferences mServer with !!, so it must not
            // be requested before onCreate has read the server from the arguments.
            if (mWebViewClient == null) {
                mWebViewClient = BrowserInteractionWebViewClient(
                    activity,
                    mServer!!.doneUri,
                    null,
                    mServer!!.registrationDoneUri,
                    this
                ) { goBack() }
                mWebViewClient!!.setOnErrorListener(this)
            }
            return mWebViewClient!!
        }

    override fun onBrowserInteractionDone(doneUri: URI) {
        val uri = Uri.parse(doneUri.toString())
        // For example, if requestCodeParam were "code", a done URI ending in "?code=abc" would
        // yield "abc".
        val requestCode = uri.getQueryParameter(mServer!!.requestCodeParam)
        // Without a request code there is nothing to authorize, so the screen closes and no result
        // is delivered.
        if (requestCode == null) {
            LogCat.w(
                TAG,
                "onBrowserInteractionDone: requestCodeParam \"" + mServer!!.requestCodeParam + "\" not found in doneUri=" + doneUri
            )
            popBackStackOrFinishActivity()
            return
        }
        val intent = Intent()
        intent.putExtra(KEY_SERVER_ID, mServer!!.id)
        intent.putExtra(KEY_REQUEST_CODE, requestCode)
        val errorParam = mServer!!.requestErrorParameter
        // Error extras are added only when the server names the parameter; if the name is set but
        // missing from the URI, the extra is stored as null.
        if (errorParam != null) {
            intent.putExtra(KEY_ERROR, uri.getQueryParameter(errorParam))
        }
        val errorDescriptionParam = mServer!!.requestErrorDescriptionParameter
        if (errorDescriptionParam != null) {
            intent.putExtra(KEY_ERROR_MESSAGE, uri.getQueryParameter(errorDescriptionParam))
        }
        // No result is delivered here; deliverResult runs only when authorizeEvents emits while
        // the fragment is resumed.
        viewModel.authorize(mServer!!.id, requestCode, intent)
    }

    override fun onBrowserInteractionRegistrationDone(registrationDoneUri: URI) {
        eosFragmentManager.popBackStack()
    }

    override fun onBrowserInteractionCanceled(cancelURI: URI) {
        popBackStackOrFinishActivity()
    }

    override fun goBack() {
        // The server list is read before leaving so it can decide whether to pop a second entry.
        val tConnectServers = viewModel.tConnectServer.value
        popBackStackOrFinishActivity()

        // Only when the active backend has neither native login nor anonymous purchase and there
        // is exactly one server, a second back-stack entry is removed after this one.
        if (!BackendManager.getActiveBackend()
                .hasFeatureNativeLogin() && !BackendManager.getActiveBackend()
                .hasFeatureAnonymousPurchase() && tConnectServers.size == 1
        ) {
            eosFragmentManager.popBackStack()
        }
    }

    override fun isAuthenticationRequired(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before viewModel is first read, because the viewModels delegate needs
        // viewModelFactoryProvider; onAttach comes before onCreate.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mServer = requireArguments().getParcelable(KEY_SERVER)
        }
        lifecycleScope.launch {
            // The collectors run only while the fragment is resumed and are cancelled on pause,
            // so delivering the result and popping the back stack never happen from a paused
            // fragment.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // Collects without handling any values, which keeps this flow subscribed while
                    // the fragment is resumed; goBack reads its current value directly.
                    viewModel.tConnectServer.collect()
                }
                launch {
                    viewModel.authorizeEvents.collect { event ->
                        event.consume { result ->
                            deliverResult(Activity.RESULT_OK, result.intent)
                            popBackStackOrFinishActivity()
                        }
                    }
                }
                launch {
                    viewModel.error.collect { event ->
                        event.consume { throwable ->
                            CustomErrorDialog
                                .build(requireContext(), throwable)
                                .show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Every back press is reported as handled after goBack has run.
     */
    override fun onBackPressed() = true.also { goBack() }

    companion object {
        const val TAG = "TConnectBrowserFragment"
        /**
         * The class-name prefix keeps these keys distinct. KEY_SERVER is only used for this
         * fragment's arguments, while the other keys name the extras in the result Intent.
         */
        private val KEY_SERVER: String = TConnectBrowserFragment::class.java.name + ".SERVER"
        val KEY_SERVER_ID: String = TConnectBrowserFragment::class.java.name + ".SERVER_ID"
        val KEY_REQUEST_CODE: String = TConnectBrowserFragment::class.java.name + ".REQUEST_CODE"

        val KEY_ERROR: String = TConnectBrowserFragment::class.java.name + ".ERROR"
        val KEY_ERROR_MESSAGE: String = TConnectBrowserFragment::class.java.name + ".ERROR_MESSAGE"
    }
}
