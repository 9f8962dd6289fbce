package de.talnolor.navigation

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import talnolor.NavigationManager

/**
 * Keeps a guided trip running while the app is in the background; bound by the main activity.
 */
class NavigationService : Service() {

    val navigationManager = NavigationManager()

    inner class LocalBinder : Binder() {
        val navigationManager: NavigationManager
            get() = this@NavigationService.navigationManager
    }

    override fun onBind(intent: Intent): IBinder = LocalBinder()
}
