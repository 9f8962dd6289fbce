/*
 * Observer whose reaction is picked by the type code given at construction: 0 replaces an
 * ItemListScreen adapter's items with the value and redraws them, and any other code treats the
 * value as JourneyDetail on a TrainSearchScreen.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.JourneyDetail

class ChangeListener2(private val type: Int, private val target: Any) : Observer<Any> {
    override fun onChanged(value: Any) {
        when (type) {
            0 -> {
                target as ItemListScreen
                target.adapter.items = value as List<Nothing>
                target.adapter.notifyDataSetChanged()
            }

            else -> {
                target as TrainSearchScreen
                val detail = value as JourneyDetail
                // With this option on (its default), navigation is reset and the journey's details
                // screen is shown; with it off, the value is ignored.
                if (RequestOptionsConfig.instance.getBoolean("TRAINSEARCH_INSTANT_DETAILS", true)) {
                    val journey = detail.journey
                    val navigation = target.getViewNavigation()
                    navigation.reset()
                    val detailsScreen = JourneyDetailsScreen.createInstance(target.requireActivity(), journey, null)
                    navigation.showScreen(detailsScreen, 7)
                }
            }
        }
    }

}
