/*
 * Construction builds a SessionExpiryMessage with an empty id, which creates a ReservationSession
 * and a CountdownText from the expiry prompt and the time two expiryUnit units ahead in the
 * current zone; it then formats a moment one offsetUnit before now.
 */
package talnolor

import java.time.Clock

class ReservationExpiryInfo {

    inner class SessionExpiryMessage(
        sessionId: String,
    ) {
        init {
            ReservationSession.create()
            val now = Moment(Clock.systemUTC().instant())
            val expiryText = now.plus(2, MomentUnit.expiryUnit, MomentZone.current()).toString()
            CountdownText(expiryText, "Your reservation will expire in:", true)
        }
    }

    init {
        SessionExpiryMessage("")
        mutableMapOf<String, SessionExpiryMessage>()

        val now = Moment(Clock.systemUTC().instant())
        val expiryTime = now.plus(-1, MomentUnit.offsetUnit, MomentZone.current())
        expiryTime.toString()
    }

}
