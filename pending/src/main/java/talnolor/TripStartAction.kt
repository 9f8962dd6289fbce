/*
 * Hands a fixed trip request to the fragment's request holder, and goes back only when its back
 * screen is ANY_INPUT.
 */
package talnolor

import de.talnolor.app.MainConfig

class TripStartAction(private val owner: ConnectionSearchFragment, private val stop: TripRequest) : () -> Unit {


    override fun invoke() {
        val request = stop
        owner.requestHolder.update(request)
        if (owner.backScreen === MainConfig.InputMode.ANY_INPUT) {
            owner.backHandler.onBack()
        }
    }
}
