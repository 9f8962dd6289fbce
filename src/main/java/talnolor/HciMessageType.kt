package talnolor

import kotlinx.serialization.Serializable

/**
 * The style a message of an answer is shown in.
 */
@Serializable
enum class HciMessageType { I, INFO, CRITICAL, ANNOUNCEMENT }
