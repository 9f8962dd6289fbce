package talnolor

/** An action a booking offers ([type], e.g. UNLOCK_VEHICLE), with its [payload] if it needs one. */
class BookingAction(val type: String, val payload: String?)
