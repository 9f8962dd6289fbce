package de.talnolor.utils

import android.app.Activity
import android.content.Intent

object IntentUtils {
    /** Starts the installed app of package [appId]; false when there is none. */
    @JvmStatic
    fun openAppById(activity: Activity, appId: String, newTask: Boolean): Boolean {
        val intent = activity.packageManager.getLaunchIntentForPackage(appId) ?: return false
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
        return true
    }
}
