/*
 * Creates the profile screen as a TicketWebFragment opened at the URL configured under
 * TICKETING_WEB_PROFILE_URL; the passed bundle is not used.
 */
package de.talnolor.ticketing.web

import android.content.Context
import android.os.Bundle
import de.talnolor.proguard.Keep
import talnolor.TalnolorView
import talnolor.RequestOptionsConfig
import talnolor.ScreenProvider
import talnolor.TicketWebFragment

@Keep
class TicketWebProfileScreenProvider : ScreenProvider<TalnolorView> {

    override val key = "de.talnolor.ticketing.web.PROFILE"

    override suspend fun createScreen(context: Context, bundle: Bundle?): TalnolorView {
        val url = RequestOptionsConfig.instance.getString("TICKETING_WEB_PROFILE_URL", "")
        // The remaining three string arguments are passed empty and the last two as null.
        return TicketWebFragment.newInstance(url, "", "", "", null, null)
    }

}
