/*
 * Routes a click to one of three actions chosen by type: 1 positions the clicked view at a history
 * item's location, 0 collapses a contacts panel, and any other value starts contact picking from a
 * take-me-there dialog. Each branch casts target to the type it expects, so a mismatched pair
 * throws ClassCastException.
 */
package talnolor

import android.view.View
import de.talnolor.tracking.Webbug
import de.talnolor.ui.draganddrop.view.DragAndDropHistoryItemView
import de.talnolor.utils.DateTimeUtils

class ClickHandler3(
    private val type: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type) {
            1 -> ViewPositioner.positionAt(
                v,
                (target as DragAndDropHistoryItemView).historyItem.location,
                forceTop = false
            )
            0 -> {
                (target as ContactsPanel).setExpanded(false)
            }
            else -> {
                val dialogFragment = target as TakeMeThereDialog
                val delegate = dialogFragment.delegate
                // Without a delegate the click is ignored and no tracking event is sent.
                if(delegate != null) {
                    val dialog = dialogFragment.dialog
                    val decorView = dialog?.window?.decorView
                    Webbug.trackEvent("takemethere-contact-pressed")
                    delegate.contactPicker.run {
                        contactView = decorView
                        lastContactId = DateTimeUtils.getCurrentTimeMillis()
                        permissionLauncher.launch(Unit, null)
                    }
                }
            }
        }
    }
}
