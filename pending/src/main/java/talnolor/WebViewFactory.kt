/*
 * Creates a configured WebView for each Context and starts loading the fixed url before returning
 * it.
 */
package talnolor

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import de.talnolor.utils.extension.setupDarkmode

class WebViewFactory(val url: String) : Function1<Context, WebView> {
    override fun invoke(it: Context): WebView {
        val webView = WebView(it)
        webView.setupDarkmode()
        webView.setWebChromeClient(WebViewChromeClient())
        // Settings are changed before loadUrl, so the first page load already uses them.
        val settings: WebSettings = webView.getSettings()
        settings.setJavaScriptEnabled(true)
        settings.setSupportMultipleWindows(true)
        webView.loadUrl(url)
        return webView
    }
}
