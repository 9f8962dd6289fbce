/*
 * Click handler for a contact's icon: opens a bottom sheet menu in the fragment's child fragment
 * manager, using a ContactIconMenuListener built from the fragment's action handler.
 */
package talnolor

import android.view.View
import de.talnolor.android.R
import de.talnolor.app.menu.TalnolorBottomSheetMenu

internal class EditContactIconClickListener(val owner: EmergencyContactEditFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val actionHandler = owner.actionHandler
        val fragmentManager = owner.childFragmentManager
        TalnolorBottomSheetMenu(R.menu.haf_emergency_contacts_edit_contact_image_menu, ContactIconMenuListener(actionHandler))
            .show(fragmentManager, "editContactIconMenu")
    }
}
