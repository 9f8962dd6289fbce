/*
 * Forwards every click on the view to the history fragment's view model as a Unit click event.
 */
package talnolor

import android.view.View
import de.talnolor.utils.livedata.EventKt

class ClickEventListener(private val owner: HistoryFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        EventKt.postEvent(owner.viewModel.clickEvent, Unit)
    }
}
