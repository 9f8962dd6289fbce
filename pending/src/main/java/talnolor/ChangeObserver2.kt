/*
 * Routes an observed value by labelId: 0 sets the news selection on a PushSubscriptionsFragment,
 * where a null or false value counts as false, and any other id passes a TripRequest to a
 * ConnectionOverviewHeaderView.
 */
package talnolor

import de.talnolor.ui.view.ConnectionOverviewHeaderView

class ChangeObserver2 (
    val labelId: Int,
    val target: Any?
): Observer {
    override fun onChanged(observedValue: Any?) {
        when (labelId) {
            0 -> {
                val pushFragment = target as PushSubscriptionsFragment
                pushFragment.updateSelection(observedValue as Boolean? == true, pushFragment.newsSection)
            }
            else -> {
                target as ConnectionOverviewHeaderView
                target.setData(observedValue as TripRequest)
            }
        }
    }
}
