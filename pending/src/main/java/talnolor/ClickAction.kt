package talnolor

import android.os.Bundle
import android.view.View
import de.talnolor.tracking.Webbug

/**
 * Click listener that dispatches on [type].
 *
 * Type 0 opens the URL in [arg] in a web view screen from the fragment in [target];
 * any other type loads earlier connections for the group bound to the view holder
 * in [target], using the view model in [arg].
 */
class ClickAction(
    val type: Int,
    val target: Any,
    val arg: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
       // Type 0 needs a WebLinkFragment target and a String arg. Other types need an
       // EarlierButtonHolder target and a ConnectionOverviewViewModel arg, otherwise the casts
       // throw.
       when (type) {
            0 -> {
                val url = UrlFormatter.format((target as WebLinkFragment).requireContext(), arg as String)
                val args = Bundle().apply {
                    putString("de.talnolor.framework.WebViewScreen.URL", url)
                }
                val fragment = WebViewScreen().apply { this.arguments = args }
                ScreenNavigator.from(target as WebLinkFragment).navigateTo(fragment, 7)
            }
            else -> {
                val vt = (target as ConnectionOverviewAdapter.EarlierButtonHolder).currentItem()
                val uuid = (vt as? ConnectionOverviewAdapter.ConnectionGroupItem)?.groupId
                // If the item is not a group, or its id has no loader, nothing loads. The tracking
                // event is still sent.
                if (uuid != null) {
                    (arg as ConnectionOverviewViewModel).groupState.loaders[uuid]?.loadEarlier()
                }
                Webbug.trackEvent("tripplanner-overview-earlier-pressed")
            }
        }
    }
}
