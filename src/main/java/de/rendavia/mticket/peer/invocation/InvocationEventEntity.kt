/*
 * Record of one invocation event; exception is nullable, every other field required.
 */
package de.rendavia.mticket.peer.invocation

data class InvocationEventEntity(
    val time: Long,
    val kind: Int,
    val method: String,
    val args: String,
    val result: String,
    val exception: String?,
)
