package talnolor

import kotlinx.serialization.Serializable

/** A location a connection must not go through. */
@Serializable
class ViaFilter(val loc: HciLocation)
