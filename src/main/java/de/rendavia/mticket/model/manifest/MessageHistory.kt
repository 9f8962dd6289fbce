package de.rendavia.mticket.model.manifest

import java.util.Date

/**
 * When and in which session a message was last shown and last cancelled, and whether it is never
 * to be shown again.
 */
class MessageHistory {
    lateinit var id: String
    var lastShownDate: Date? = null
    var lastShownSessionId: String? = null
    var lastCancelDate: Date? = null
    var lastCancelSessionId: String? = null
    var neverShowAgain: Boolean = false

    fun shouldNeverShowAgain(): Boolean = neverShowAgain
}
