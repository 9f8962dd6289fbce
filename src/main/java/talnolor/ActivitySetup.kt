package talnolor

import android.app.Activity
import de.talnolor.ui.utils.setDarkmodeIfAvailable

/** Applies the app-wide display settings to a new activity. */
object ActivitySetup {
    @JvmStatic
    fun apply(activity: Activity) {
        activity.setDarkmodeIfAvailable()
    }
}
