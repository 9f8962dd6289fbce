package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * A push subscription ("abo") the user keeps: what it watches is the subclass's, how it notifies
 * is here. [id] is the server's subscription id, empty until saved; [selectedWeekdays] holds seven
 * days from Monday; [subscribedChannelIds] the channels its messages go to.
 */
@Serializable
sealed class PushAbo(var partDescription: String? = null) {
    abstract var id: String

    var selectedWeekdays: BooleanArray? = BooleanArray(7)
    var monitorFlags: List<String>? = null
    var subscribedChannelIds: MutableList<String> = ArrayList()
    var noSound: Boolean = false
    var notifyLeadTime: Int = 0
    var notifyInitialDelay: Int = 0

    /** The days a journey alert repeats on, by index from Monday. */
    var repeatWeekdays: IntArray? = null

    /** A context to ask the server whether the subscribed trip is barrier-free. */
    open val baimCtxRecon: String?
        get() = null

    open fun setBaimEnabled(enabled: Boolean) {}

    abstract fun createCopy(): PushAbo

    /** Whether all of the comma-separated [flags] are among its monitor flags. */
    fun areAllMonitorFlagsSet(flags: String): Boolean = monitorFlags.orEmpty().containsAll(flags.split(","))

    /** Copies the notification settings into [other]. */
    open fun copyInto(other: PushAbo) {
        other.id = id
        other.partDescription = partDescription
        other.selectedWeekdays = selectedWeekdays?.copyOf()
        other.monitorFlags = monitorFlags?.toList()
        other.subscribedChannelIds = ArrayList(subscribedChannelIds)
        other.noSound = noSound
        other.notifyLeadTime = notifyLeadTime
        other.notifyInitialDelay = notifyInitialDelay
        other.repeatWeekdays = repeatWeekdays?.copyOf()
    }
}

typealias PushSubscription = PushAbo

typealias Subscription = PushAbo
