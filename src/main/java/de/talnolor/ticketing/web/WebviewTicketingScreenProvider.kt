/*
 * Opens a TicketWebFragment at the URL the caller put in the bundle; the lookup key and the
 * provider key are the same string.
 */
package de.talnolor.ticketing.web

import android.content.Context
import android.os.Bundle
import de.talnolor.proguard.Keep
import talnolor.TalnolorView
import talnolor.ScreenProvider
import talnolor.TicketWebFragment

@Keep
class WebviewTicketingScreenProvider : ScreenProvider<TalnolorView> {

    override val key = "de.talnolor.ticketing.web.URL"
    val urlKey = "de.talnolor.ticketing.web.URL"

    override suspend fun createScreen(context: Context, bundle: Bundle?): TalnolorView {
        val url = bundle?.getString(urlKey)
        // A missing bundle or URL yields an empty URL.
        return TicketWebFragment.newInstance(url ?: "", "", "", "", null, null)
    }

}
