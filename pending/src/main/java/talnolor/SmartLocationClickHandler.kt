/*
 * Turns a tap on a smart-location candidate into an event on the history context view model.
 */
package talnolor

import android.view.View
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.utils.livedata.postEvent

class SmartLocationClickHandler(private val navigationManager: HistoryFragment) :
    TakeMeThereView.OnItemClickListener {
    override fun onItemClick(view: View?, candidate: SmartLocationCandidate?) {
        // Favorites post to selectedEvent, and any other or null type posts to otherEvent. A null
        // candidate throws.
        when (navigationManager.historyType.value) {
            HistoryType.FAVORITES_ONES -> navigationManager.historyContextViewModel.selectedEvent.postEvent(
                candidate!!
            )

            else -> navigationManager.historyContextViewModel.otherEvent.postEvent(candidate!!)
        }
    }
}
