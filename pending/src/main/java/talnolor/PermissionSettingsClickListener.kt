package talnolor

import android.view.View
import de.talnolor.utils.AppUtils

/**
 * Sends the user to the App Settings in the system settings in order
 * to manually grant permission.
 */

class PermissionSettingsClickListener(val owner: ContactPickerLauncher) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Does nothing when the contact view or its context is gone.
        owner.contactView?.context?.let { context ->
            AppUtils.openSystemPermissionSettingsForApp(context)
        }
    }
}
