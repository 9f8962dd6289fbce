/*
 * On any click, opens the system permission settings for this app using the clicked view's
 * context.
 */
package talnolor

import android.view.View
import de.talnolor.utils.AppUtils

class PermissionSettingsClickListener3 : View.OnClickListener {
    override fun onClick(view: View) {
        val context = view.context
        AppUtils.openSystemPermissionSettingsForApp(context)
    }
}
