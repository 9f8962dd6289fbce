/*
 * A Service that reports its own lifecycle through a ServiceLifecycleDispatcher, with getLifecycle
 * returning the dispatcher's registry. Each callback posts its event before calling the
 * superclass. onCreate posts ON_CREATE, onBind and onStart post ON_START, and onDestroy posts
 * ON_STOP then ON_DESTROY. onBind returns no binder.
 */
package talnolor

import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ServiceLifecycleDispatcher

/**
 * A Service implementation that provides a [LifecycleOwner] for use in
 * Service components.
 */
open class LifecycleService : Service(), LifecycleOwner {
    val dispatcher = ServiceLifecycleDispatcher(this)
    final override fun getLifecycle(): Lifecycle {
        return dispatcher.mRegistry
    }

    override fun onCreate() {
        dispatcher.postDispatchRunnable(Lifecycle.Event.ON_CREATE)
        super.onCreate()
    }

    final override fun onBind(intent: Intent): IBinder? {
        dispatcher.postDispatchRunnable(Lifecycle.Event.ON_START)
        return null
    }

    final override fun onStart(intent: Intent?, startId: Int) {
        dispatcher.postDispatchRunnable(Lifecycle.Event.ON_START)
        super.onStart(intent, startId)
    }

    /**
     * Delegating to super matters here: the platform's default onStartCommand calls onStart, which
     * is where ON_START is posted.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        dispatcher.postDispatchRunnable(Lifecycle.Event.ON_STOP)
        dispatcher.postDispatchRunnable(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }
}
