/*
 * Holds one message row: content fields, then history fields on its last showing and cancelling,
 * by timestamp and session, plus a never-show-again flag.
 */
package de.rendavia.mticket.messages

data class MessageEntity(
    val id: String,
    val from: Long?,
    val to: Long?,
    val type: String,
    val interval: String,
    val title: String?,
    val content: String,
    val actions: String?,
    val historyLastShownTimestamp: Long?,
    val historyLastShownSessionId: String?,
    val historyLastCancelTimestamp: Long?,
    val historyLastCancelSessionId: String?,
    val historyNeverShowAgain: Boolean
)
