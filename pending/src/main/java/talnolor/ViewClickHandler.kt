/*
 * Dispatches a click to one of three actions chosen by the integer given at construction, casting
 * the untyped receiver to the type that action needs. Type 1 opens the subscriptions web page for
 * an adapter's view holder. Any other value except 0 pushes a push-type choice screen built from a
 * push settings screen's options.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.siemens.sdk.flow.loyalty.presentation.feedback.LoyaltyFeedbackFragment

/**
 * Click listener shared by several screens; [type] selects the action performed on [receiver].
 */
class ViewClickHandler(private val type: Int, private val receiver: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        // The receiver must match the type its branch expects, or the cast fails with
        // ClassCastException. Every type other than 0 or 1 takes the last branch.
        when (type) {
            0 -> LoyaltyFeedbackFragment.k(receiver as LoyaltyFeedbackFragment, view)
            1 -> {
                val holder = receiver as SubscriptionListAdapter.ViewHolder
                // The URL comes from the config key, with an empty string as default, and goes
                // through UrlUtils with the holder's context before the web screen is built.
                val screen = WebViewScreen.create(
                    UrlUtils.prepareUrl(
                        holder.itemView.context,
                        MainConfig.instance.getString("TICKETING_WEB_SUBSCRIPTIONS_URL", "")
                    ),
                    "", "", "", null, null
                )
                val navigation = holder.adapter.navigation
                navigation.push(screen!!, 7)
            }
            else -> {
                val screen = receiver as PushSettingsScreen
                val labelArrayRes = screen.pushTypeOptions.labelArrayRes
                val flagsArrayRes = screen.pushTypeOptions.flagsArrayRes
                val activeFlags = screen.pushTypeOptions.activeFlags
                val fragment: Fragment = PushTypeChoiceScreen()
                // The three option values reach the new fragment through its arguments bundle
                // under these keys.
                fragment.arguments = bundleOf(
                    "PushTypeChoiceScreen.labelArrayRes" to labelArrayRes,
                    "PushTypeChoiceScreen.flagsArrayRes" to flagsArrayRes,
                    "PushTypeChoiceScreen.activeFlags" to activeFlags
                )
                NavigationUtils.getNavigation(screen).push(fragment, 7)
            }
        }
    }
}
