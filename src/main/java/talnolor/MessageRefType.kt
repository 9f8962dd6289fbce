package talnolor

import kotlinx.serialization.Serializable

/**
 * What a message of an answer refers to: a remark, a HIM (service message), a traffic message, an
 * icon or external content.
 */
@Serializable
enum class MessageRefType { REM, HIM, TRAF, ICON, EXTC }
