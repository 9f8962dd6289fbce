package de.talnolor.navigation

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import de.talnolor.notification.PushNotifications
import android.os.Binder
import android.os.IBinder
import talnolor.NavigationEvent
import talnolor.NavigationListener
import talnolor.NavigationManager
import talnolor.NavigationPushReceiver

/**
 * Keeps a guided trip running while the app is in the background: started while a trip runs,
 * stopped with it; bound by the main activity and the navigation screens for its manager. A push
 * for the trip ([NavigationPushReceiver]) refreshes its connection.
 */
class NavigationService : Service(), NavigationListener {

    lateinit var navigationManager: NavigationManager
        private set
    private lateinit var pushReceiver: NavigationPushReceiver

    inner class LocalBinder : Binder() {
        val navigationManager: NavigationManager
            get() = this@NavigationService.navigationManager
    }

    override fun onCreate() {
        super.onCreate()
        navigationManager = NavigationManager(applicationContext)
        navigationManager.addListener(this)
        pushReceiver = NavigationPushReceiver(applicationContext, navigationManager)
        ContextCompat.registerReceiver(this, pushReceiver, IntentFilter(PushNotifications.SHOW_SUBSCRIPTION_MESSAGES), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onBind(intent: Intent): IBinder = LocalBinder()

    override fun onCardsChanged(removedCount: Int, addedCount: Int) {}

    override fun onNavigationEvent(event: NavigationEvent): Boolean {
        when (event) {
            NavigationEvent.STARTED -> startService(Intent(this, NavigationService::class.java))
            NavigationEvent.STOPPED -> stopSelf()
            else -> return false
        }
        return true
    }

    override fun onDestroy() {
        unregisterReceiver(pushReceiver)
        navigationManager.removeListener(this)
        navigationManager.stopNavigation(false)
        super.onDestroy()
    }
}
