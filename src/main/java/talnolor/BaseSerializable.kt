package talnolor

import kotlinx.serialization.Serializable

/**
 * The payload of one method call to the timetable server, or of its answer.
 */
@Serializable
abstract class BaseSerializable
