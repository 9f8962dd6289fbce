/*
 * Builds the help screen by reading the support URL from the request options and passing it
 * through UrlHelper.resolveUrl. It puts that URL and a title into a new WebViewScreen's arguments,
 * and the incoming bundle is not used.
 */
package de.talnolor.ticketing.web

import android.content.Context
import android.os.Bundle
import de.talnolor.android.R
import de.talnolor.proguard.Keep
import talnolor.TalnolorView
import talnolor.RequestOptionsConfig
import talnolor.ScreenProvider
import talnolor.UrlHelper
import talnolor.WebViewScreen

@Keep
class TicketWebHelpScreenProvider : ScreenProvider<TalnolorView> {

    override val key = "de.talnolor.ticketing.web.HELP"

    override suspend fun createScreen(context: Context, bundle: Bundle?): TalnolorView {
        val url = UrlHelper.resolveUrl(context, RequestOptionsConfig.instance.getString("URL_SUPPORT", ""))
        val arguments = Bundle()
        arguments.putString("de.talnolor.framework.WebViewScreen.URL", url)
        // The title comes from a string resource, so it follows the device locale.
        arguments.putString("de.talnolor.framework.WebViewScreen.TITLE", context.getString(R.string.haf_xbook_support))
        return WebViewScreen().apply {
            setArguments(arguments)
        }
    }

}
