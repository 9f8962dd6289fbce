/*
 * Turns a caller's bundle into a WebViewScreen by copying the URL and an optional headers map from
 * the app-level keys to the screen's own argument keys.
 */
package de.talnolor.ticketing.web

import android.content.Context
import android.os.Bundle
import de.talnolor.proguard.Keep
import talnolor.TalnolorView
import talnolor.ScreenProvider
import talnolor.WebViewScreen

@Keep
class WebviewScreenProvider : ScreenProvider<TalnolorView> {

    override val key = "de.talnolor.app.WEBVIEW"
    val urlKey = "de.talnolor.app.URL"
    val headersKey = "de.talnolor.app.HEADERS"

    override suspend fun createScreen(context: Context, bundle: Bundle?): TalnolorView {
        // A missing bundle or URL gives an empty string.
        val url = bundle?.getString(urlKey) ?: ""
        val arguments = Bundle()
        arguments.putString("de.talnolor.framework.WebViewScreen.URL", url)
        // A headers value that is not a HashMap becomes null rather than causing an exception.
        arguments.putSerializable("de.talnolor.framework.WebViewScreen.HEADERS", bundle?.getSerializable(headersKey) as? HashMap<*, *>)
        return WebViewScreen().apply {
            setArguments(arguments)
        }
    }

}
