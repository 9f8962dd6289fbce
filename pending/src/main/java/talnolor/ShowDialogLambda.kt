/*
 * One-argument callback that builds a TripRequest from the given Location and the stored config,
 * then shows a RequestScreen with options enabled through listener.
 */
package talnolor

import kotlin.jvm.internal.Lambda

internal
class ShowDialogLambda(val listener: ScreenNavigator, val config: Location) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val location = p1 as Location?
        val request = TripRequest(location, this.config, null)
        val builder = RequestScreen.Builder(0)
        builder.request = request
        builder.options.setEnabled(true)
        builder.show(listener)
    }
}
