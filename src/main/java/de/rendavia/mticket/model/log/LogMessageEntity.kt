/*
 * Immutable record of one log message: id, code, text, date string and parameters.
 */
package de.rendavia.mticket.model.log

data class LogMessageEntity(
    val messageId: Int,
    val messageCode: String,
    val message: String,
    val date: String,
    val params: String,
)
