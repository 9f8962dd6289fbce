/*
 * Click listener that opens the app's system permission settings using the clicked view's context.
 */
package talnolor

import android.view.View

import de.talnolor.utils.AppUtils

class PermissionSettingsClickListener2 : View.OnClickListener {
    override fun onClick(v: View) {
        val context = v.context
        AppUtils.openSystemPermissionSettingsForApp(context)
    }
}
