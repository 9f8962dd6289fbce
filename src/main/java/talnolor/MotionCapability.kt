package talnolor

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * The user's opt-in to motion detection (activity recognition). It is offered only when a part of
 * the app registered a [Connector] for it; the choice is kept in the app's preferences.
 */
object MotionCapability {
    /** What detects the motion; registered in the [ComponentRegistry]. */
    interface Connector {
        fun start(context: Context)
        fun stop(context: Context)
    }

    private val connector: Connector?
        get() = ComponentRegistry.get(Connector::class.java)

    val connectorAvailable: Boolean
        get() = connector != null

    private fun preferences(context: Context) = context.getSharedPreferences("haf_motion", Context.MODE_PRIVATE)

    fun isEnabled(): Boolean = preferences(de.talnolor.utils.AppUtils.context).getBoolean("enabled", false)

    fun enable(fragment: Fragment) {
        preferences(fragment.requireContext()).edit().putBoolean("enabled", true).apply()
        connector?.start(fragment.requireContext())
    }

    fun disable(fragment: Fragment) {
        preferences(fragment.requireContext()).edit().putBoolean("enabled", false).apply()
        connector?.stop(fragment.requireContext())
    }
}
