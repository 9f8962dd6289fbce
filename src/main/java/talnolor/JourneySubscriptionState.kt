package talnolor

import kotlinx.serialization.Serializable

/** Whether a journey can be subscribed to (F: fully, N: not, U: unknown). */
@Serializable
enum class JourneySubscriptionState { F, N, U }
