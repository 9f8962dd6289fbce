/*
 * Forwards MotionConnector calls to a connector created lazily by MotionConnectorLoader; when the
 * loader yields none, it reports unavailable and does nothing.
 */
package talnolor

import android.content.Context

object MotionConnectorAccessor : MotionConnector {

    private val connectorLazy: Lazy<MotionConnector?> = lazy(MotionConnectorLoader)

    /**
     * Evaluated when the object initializes, which runs the loader on first use.
     */
    val connectorAvailable = connectorLazy.value != null

    override val isAvailable
        get() = connectorLazy.value?.isAvailable ?: false

    override fun initialize(
        context: Context,
        configuration: MotionConnector.Configuration,
        trackEvent: TrackEvent,
    ) {
        connectorLazy.value?.initialize(context, configuration, trackEvent)
    }

    override suspend fun setActive(active: Boolean, context: ActivityContext): Boolean {
        val connector = connectorLazy.value ?: return false
        // Stores the state the connector returns, not the requested one; without a connector
        // nothing is stored.
        return connector.setActive(active, context).also { isActive ->
            // Remember the state reported by the connector
            val editor = context.getSharedPreferences("haf-motion", Context.MODE_PRIVATE).edit()
            editor.putBoolean("active", isActive)
            editor.apply()
        }
    }
}
