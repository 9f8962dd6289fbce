package talnolor

import android.content.Context
import de.talnolor.android.R

/** What the departure board's request screen shows of a request besides the request itself. */
interface StateScope {
    val context: Context?
}

class StationTableLocationProvider(override val context: Context?) : StateScope

/** The station input is enabled. */
class PrimaryStateMapper(private val scope: StateScope) : (StboardProfile?) -> Any? {
    override fun invoke(profile: StboardProfile?): Any? = true
}

/** The station input takes the focus while no station is chosen. */
class SecondaryStateMapper(private val scope: StateScope) : (StboardProfile?) -> Any? {
    override fun invoke(profile: StboardProfile?): Any? = profile?.location == null
}

/** The nearby button takes the focus only when a screen asks for it. */
class TertiaryStateMapper(private val holder: ScreenStateHolder) : (StboardProfile?) -> Any? {
    override fun invoke(profile: StboardProfile?): Any? = false
}

/** The spoken description of the station input: its hint and the chosen station. */
class QuaternaryStateMapper(private val holder: ScreenStateHolder, private val scope: StateScope) : (StboardProfile?) -> Any? {
    override fun invoke(profile: StboardProfile?): Any? {
        val hint = scope.context?.getString(R.string.haf_hint_station) ?: ""
        return profile?.location?.name?.let { "$hint: $it" } ?: hint
    }
}

/** The "now" button shows while the request has a time of its own. */
class QuinaryStateMapper : (StboardProfile?) -> Any? {
    override fun invoke(profile: StboardProfile?): Any? = profile?.requestTime != null
}

/** The option description shows while the request is limited to directions. */
class SenaryStateMapper(private val scope: StateScope) : (StboardProfile?) -> Any? {
    override fun invoke(profile: StboardProfile?): Any? = !profile?.directions.isNullOrEmpty()
}
