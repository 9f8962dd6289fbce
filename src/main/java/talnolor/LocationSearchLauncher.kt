package talnolor

import android.content.Context
import de.talnolor.android.R

/** Opens the location input for a field of a request; its result comes back under [requestKey]. */
object LocationSearchLauncher {
    /** The start of a trip (result id 100). */
    @JvmStatic
    fun openOriginSearch(context: Context, navigation: ViewNavigation, request: RequestParams, skipMapSearch: Boolean, requestKey: String) =
        open(navigation, context.getString(R.string.haf_hint_start), request.startLocation, 100, requestKey, stationsOnly = false)

    /** The destination of a trip (result id 200). */
    @JvmStatic
    fun openDestinationSearch(context: Context, navigation: ViewNavigation, request: RequestParams, skipMapSearch: Boolean, requestKey: String) =
        open(navigation, context.getString(R.string.haf_hint_target), (request as? TripRequest)?.targetLocation, 200, requestKey, stationsOnly = false)

    @JvmStatic
    fun open(navigation: ViewNavigation, hint: String, current: Location?, resultId: Int, requestKey: String, stationsOnly: Boolean) {
        val params = LocationSearchParams().apply {
            this.hint = hint
            setInputTitle(hint)
            initialText = current?.takeIf { it.type != LocationType.CURRENT_POS }?.name
            setStationMode(stationsOnly)
        }
        val screen = LocationInputScreen()
        LocationSearchArgs.put(screen, params, requestKey, resultId)
        navigation.showView(screen, null, 7)
    }
}
