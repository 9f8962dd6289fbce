/*
 * Immutable description of one sign-in server: id, label, authUri and doneUri are required, and
 * the other five fields may be null when a server does not define them.
 */
package de.rendavia.mticket.model.tconnect

data class TConnectServerEntity(
        val id: String,
        val label: String,
        val authUri: String,
        val doneUri: String,
        val registrationDoneUri: String?,
        val requestCodeParam: String?,
        val requestErrorParam: String?,
        val requestErrorDescriptionParam: String?,
        val logoIdentifier: String?
)
