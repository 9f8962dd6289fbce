package talnolor

import androidx.activity.OnBackPressedCallback

/**
 * Back closes an open drawer first; otherwise it goes back only while the activity allows it.
 */
class BaseActivityBackPressedCallback(val activity: TalnolorBaseActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val drawerManager = activity.drawerManager
        if (drawerManager != null && drawerManager.isDrawerOpen) {
            drawerManager.closeDrawer()
        } else if (activity.backPressAllowed) {
            isEnabled = false
            activity.onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }
}
