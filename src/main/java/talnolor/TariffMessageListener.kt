package talnolor

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import de.talnolor.app.menu.navigationactions.TicketShop
import de.talnolor.data.Connection

/**
 * The main activity's links for messages with external content: a content with a link opens it,
 * any other opens the ticket shop.
 */
class TariffMessageListener(private val activity: FragmentActivity, private val navigation: ViewNavigation) :
    TariffProvider(HciFactory.createHciConnection(activity), HciFactory.createHttpClient()) {

    override fun createLink(content: LocationAddress?, connection: Connection, location: Location): TariffProvider.TariffLink? {
        val label = content?.label ?: return null
        val url = content.primaryLink?.data?.let { String(android.util.Base64.decode(it, android.util.Base64.DEFAULT)) }
        return TariffProvider.TariffLink(label, content.provider, content, Runnable {
            if (url != null) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } else {
                navigation.setStack(TicketShop)
            }
        })
    }
}
