package de.talnolor.shortcuts

import java.util.Date
import java.util.UUID

/**
 * A request the user makes often enough to be offered as a dynamic app shortcut: its [type] and
 * [key] name it, [payload] is the request to open, [systemId] the shortcut's id in the system.
 */
class ShortcutCandidate(var systemId: String, var type: ShortcutType?, var key: String?) {
    var payload: String? = null
    var registered: Boolean = false
    var priority: Int = 0
    var lastUsage: Date? = null

    constructor(type: ShortcutType?, key: String?) : this(UUID.randomUUID().toString(), type, key)
}
