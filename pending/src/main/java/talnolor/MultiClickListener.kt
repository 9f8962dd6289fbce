/*
 * Dispatches a click by its clickType code to one of three targets, casting target to the type
 * that code expects, so a mismatched pairing throws ClassCastException.
 */
package talnolor

import android.view.View

import com.siemens.sdk.flow.loyalty.presentation.redeem.LoyaltyRedeemFragment

import de.talnolor.android.R
import de.talnolor.app.menu.TalnolorBottomSheetMenu

class MultiClickListener(val clickType: Int, val target: Any): View.OnClickListener {
    override fun onClick(v: View) {
        when(clickType) {
            0 -> LoyaltyRedeemFragment.j(target as LoyaltyRedeemFragment, v)
            1 -> {
                target as EmergencyContactEditFragment
                val actionHandler = target.actionHandler
                val childFragmentManager = target.childFragmentManager
                // Opens the contact image menu in the fragment's child fragment manager, with the
                // fragment's action handler acting on the chosen item.
                TalnolorBottomSheetMenu(R.menu.haf_emergency_contacts_edit_contact_image_menu, ContactImageMenuHandler(actionHandler))
                    .show(childFragmentManager, "editContactIconMenu")
            }
            else -> {
                // Every code other than 0 and 1 lands here, and a null listener means the click
                // does nothing.
                target as ViewHolderBinder
                target.listener?.onItemClicked()
            }
        }
    }
}
