/*
 * Handles a click on a tariff info box entry, reading the navigation, the activity and the request
 * context from the adapter's listener. An external link that has content gets the handler's
 * connection, request parameters and the info box attached, and is opened through
 * ExternalLinkHandler. Otherwise, if the info box lists tariffs, the info box and the group
 * definition are serialized into a Bundle for a new TariffListScreen. A tracking event is then
 * sent and navigation shows that screen.
 */
package talnolor

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import de.talnolor.tariff.GroupDefinition
import de.talnolor.tariff.LinkInfo
import de.talnolor.tariff.TariffInfoBox
import de.talnolor.tariff.TariffListScreen
import de.talnolor.tracking.Webbug

class TariffInfoBoxClickListener constructor(
    private val adapter: TariffInfoBoxAdapter,
    private val groupDefinition: GroupDefinition,
    private val linkInfo: LinkInfo
) : View.OnClickListener {
    override fun onClick(v: View) {
        // If the adapter has no listener, the click does nothing.
        val listener = adapter.listener ?: return
        // A listener that is not a TariffInfoBoxClickHandler makes this cast throw
        // ClassCastException.
        val handler = listener as TariffInfoBoxClickHandler
        val link = linkInfo.externalLink
        val navigation = handler.navigation
        val activity = handler.activity
        val tariffInfoBox = linkInfo.tariffInfoBox

        // an external link with content is opened directly, otherwise the tariff list is shown
        if (link != null && link.content != null) {
            link.connection = handler.connection
            link.requestParams = handler.requestParams
            link.tariffInfoBox = tariffInfoBox
            ExternalLinkHandler.open(activity, link, navigation, "tariffinfobox-selected")
        } else {
            val tariffs = tariffInfoBox.tariffs
            // When tariffs are null or empty and no external link with content exists, the click
            // has no effect.
            if (!tariffs.isNullOrEmpty()) {
                val bundle = Bundle()
                val componentActivity = activity as ComponentActivity
                BundleSerialization.put(
                    bundle,
                    "de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX",
                    SerialFormatProvider.get(componentActivity),
                    tariffInfoBox,
                    TariffInfoBox.serializer()
                )
                BundleSerialization.put(
                    bundle,
                    "de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX_GRP_DEF",
                    SerialFormatProvider.get(componentActivity),
                    groupDefinition,
                    GroupDefinition.serializer()
                )
                // The arguments are set before navigate, so the screen is created with both
                // serialized objects in place.
                val fragment: Fragment = TariffListScreen()
                fragment.arguments = bundle
                Webbug.trackEvent("tariffinfobox-selected", Webbug.Parameter("type", "tariff-overview"))
                navigation.navigate(fragment, 7)
            }
        }
    }
}
