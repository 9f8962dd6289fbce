/*
 * Routes a view click by the type code: 0 flips the map model's toggle state, 1 opens the
 * reminder-time options dialog, and any other code runs the target as a Runnable.
 */
package talnolor

import android.view.View
import de.talnolor.android.R
import de.talnolor.map.viewmodel.MapViewModel

class ClickDispatcher(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val model = target as MapViewModel
                // Nothing happens while no toggle state is set, and a target of the wrong class
                // fails at the cast.
                if (model.toggleState.value != null) {
                    model.setToggleEnabled(!(model.toggleState.value as ToggleState).enabled)
                }
            }
            1 -> {
                val presenter = target as ItemPresenter
                presenter.showOptionsDialog(
                    R.array.haf_push_reminder_time_change_minutes,
                    R.string.haf_push_reminder_change,
                    OptionSelectedCallback(0, presenter)
                )
            }
            else -> (target as Runnable).run()
        }
    }
}
