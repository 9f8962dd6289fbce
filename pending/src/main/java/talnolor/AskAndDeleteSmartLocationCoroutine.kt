/*
 * Suspends until the user answers a delete confirmation built from the actions' dialog texts,
 * then, only on a positive answer, updates the actions' view model and fires its delete event.
 */
package talnolor

import de.talnolor.utils.livedata.setEvent

/**
 * AskAndDeleteSmartLocationCoroutine is a class responsible for asking the user for confirmation and deleting a smart location
 *
 */
class AskAndDeleteSmartLocationCoroutine(private val actions : FavoriteLocationActions) {
    suspend fun askAndDeleteSmartLocation() {
        val title = actions.deleteDialogTitle()
        val message = actions.deleteDialogMessage()
        val confirmButtonText = actions.deleteDialogButtonText()

        val clickedPositive = Flows.first(Flows.create(DeleteConfirmationRequest(actions,title,message,confirmButtonText,null)
        ))

        if (clickedPositive) {
            with(actions.viewModel) {
                val currentlyShowing = currentLocation()
                // Without a current location, selectedLocation keeps its earlier value before
                // editing ends and the event fires.
                if (currentlyShowing != null) selectedLocation = currentlyShowing
                isEditing = false
                deleteEvent.setEvent()
            }
        }
    }
}
