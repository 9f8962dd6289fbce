/*
 * Forwards any click, ignoring the view, to the screen's action handler.
 */
package talnolor

import android.view.View

internal class SettingsClickListener(private val screen: SettingsScreen) : View.OnClickListener {
    override fun onClick(v: View?) {
        screen.actionHandler.onAction()
    }
}
