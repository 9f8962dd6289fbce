/*
 * Forwards reads and writes of the flag directly to the wrapped JourneyRequest.
 */
package talnolor

class RepPosNotOnStopProperty(private val receiver: JourneyRequest) {
    var _isRepPosNotOnStopL: Boolean
        get() = receiver._isRepPosNotOnStopL
        set(value) {
            receiver._isRepPosNotOnStopL = value
        }

}
