package de.talnolor.data

import kotlinx.serialization.Serializable

/** A message the server sent for the subscription [aboId]; [timestamp] in epoch milliseconds. */
@Serializable
data class PushEvent(
    val aboId: String,
    val id: String,
    val text: String,
    var timestamp: Long? = null,
    var isNew: Boolean = true,
)
