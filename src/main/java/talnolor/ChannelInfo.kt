package talnolor

import kotlinx.serialization.Serializable

/**
 * A push channel of a subscription user: its id, kind and address, and whether it takes messages.
 */
@Serializable
class ChannelInfo(val channelId: String? = null, val type: String? = null, val address: String? = null, val active: Boolean = true)
