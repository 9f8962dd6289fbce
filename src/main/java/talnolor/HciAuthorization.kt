package talnolor

import kotlinx.serialization.Serializable

/**
 * The "auth" block of every request.
 */
@Serializable
class HciAuthorization(val type: HciAuthType, val aid: String? = null)
