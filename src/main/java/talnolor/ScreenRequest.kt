package talnolor

import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.MobilityMap

/**
 * A request to show a planner screen: the trip planner with a connection request (searching at
 * once when [Options.autoStart] is set) or, built with map params, the map.
 */
class ScreenRequest(
    val connectionRequest: TripRequest?,
    val mapParams: MapScreenParams?,
    val options: Options,
    val requestCode: Int,
) {
    class Options {
        var autoStart = false
            private set
        var showMap = false
            private set

        fun setAutoStart(autoStart: Boolean) {
            this.autoStart = autoStart
        }

        fun setShowMap(showMap: Boolean) {
            this.showMap = showMap
        }
    }

    class Builder(private val mapParams: MapScreenParams? = null) {
        var connectionRequest: TripRequest? = null
        val options = Options()
        private var requestCode = 0

        fun setRequestCode(requestCode: Int) = apply { this.requestCode = requestCode }

        fun build() = ScreenRequest(connectionRequest, mapParams, options, requestCode)

        fun show(navigation: ViewNavigation) = build().show(navigation)
    }

    /**
     * The trip planner takes the request over as its current one and shows it on its request
     * screen (the screens shown over it before leave); the planner's screens read the options
     * from [current].
     */
    fun show(navigation: ViewNavigation) {
        current = this
        if (mapParams != null) {
            navigation.setStack(MobilityMap, true)
            return
        }
        connectionRequest?.let { ConnectionRequestHolder.set(it) }
        navigation.setStack(ConnectionSearch, true)
        navigation.removeTop()
    }

    companion object {
        /** The request last shown, until a screen takes it up. */
        @JvmStatic
        var current: ScreenRequest? = null
    }
}
