/*
 * Handles a click by its id: 0 toggles the map view model's toggle state, and any other id saves
 * the current reminder, if there is one, and then navigates back.
 */
package talnolor

import android.app.Application
import android.view.View
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.MapViewModelActions
import de.talnolor.utils.TrackingUtils

class ClickHandler(private val id : Int ,private val viewModel: Any): View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            // Casts viewModel to MapViewModel, so any other type throws ClassCastException.
            0 ->  MapViewModelActions.toggle((viewModel as MapViewModel).toggleState)
            else -> {
                // Any id other than 0 needs a ReminderScreen here, or the cast throws.
                val viewModel = viewModel as ReminderScreen
                with(viewModel.reminderViewModel) {
                   val reminder =  currentReminder()
                    // With no current reminder, nothing is stored, tracked or flagged, but the
                    // screen still navigates back.
                    if (reminder != null) {
                        val application: Application = getApplication()
                        ReminderRepository.getInstance(application).add(reminder)
                        TrackingUtils.trackReminderEvent(
                            4,
                            Reminder.Type.CONNECTION_REMINDER
                        )
                       reminderSaved.postValue(true)
                    }
                    NavigationHelper.from(viewModel).navigateBack()
                }
            }
        }
    }

}
