/*
 * Click listener that dismisses the given settings dialog on any click.
 */
package talnolor

import android.view.View

class DismissOnClickListener(@JvmField val screen: SettingsDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        screen.dismiss()
    }
}
