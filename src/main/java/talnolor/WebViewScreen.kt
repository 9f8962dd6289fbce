package talnolor

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A screen showing one web page: its URL, title and request headers come in the arguments.
 */
class WebViewScreen : TalnolorView() {
    var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        args.getString(EXTRA_TITLE)?.let { setTitle(it) }
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val headers = args.getSerializable(EXTRA_HEADERS) as? Map<String, String>
        return WebView(inflater.context).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl(args.getString(EXTRA_URL, ""), headers.orEmpty())
            webView = this
        }
    }

    override fun hasInternalBackStates(): Boolean = webView?.canGoBack() == true

    companion object {
        const val EXTRA_URL = "de.talnolor.framework.WebViewScreen.URL"
        const val EXTRA_TITLE = "de.talnolor.framework.WebViewScreen.TITLE"
        const val EXTRA_HEADERS = "de.talnolor.framework.WebViewScreen.HEADERS"

        @JvmStatic
        fun create(url: String, title: String?): WebViewScreen = WebViewScreen().apply {
            arguments = Bundle().apply {
                putString(EXTRA_URL, url)
                putString(EXTRA_TITLE, title)
            }
        }
    }
}
