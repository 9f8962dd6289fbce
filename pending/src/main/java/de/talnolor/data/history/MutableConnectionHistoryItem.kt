/*
 * A mutable connection history entry that adds a trip request, its timestamp, a bit set of roles
 * and an expiry flag. Every setter returns the item itself so calls can be chained.
 */
package de.talnolor.data.history

import de.talnolor.data.Connection

import talnolor.Timestamp2
import talnolor.TripRequest
import talnolor.toTimestamp

class MutableConnectionHistoryItem(key: String, data: Connection) : MutableHistoryItem<Connection>(key, data), ConnectionHistoryItem {
    override var request: TripRequest? = null
        private set

    override var requestTimestamp: Timestamp2? = null
        private set

    override var roles: Int = 0
        private set

    /**
     * Starts expired when secondsUntil from Timestamp2(0) to the origin's departure, truncated to
     * Int, exceeds 120.
     */
    override var isExpired = Timestamp2(0).secondsUntil(data.departureDate.toTimestamp(data.origin().time())).toInt() > 120
        private set

    /**
     * True only if every requested bit is set: with roles 0b101, asking 0b001 gives true and 0b011
     * gives false, while asking 0 is always true.
     */
    override fun hasRoles(roles: Int) = (this.roles and roles) == roles

    fun addRoles(roles: Int): MutableConnectionHistoryItem {
        this.roles = this.roles or roles
        return this
    }

    fun removeRoles(roles: Int): MutableConnectionHistoryItem {
        this.roles = this.roles and roles.inv()
        return this
    }

    fun setExpired(expired: Boolean): MutableConnectionHistoryItem {
        this.isExpired = expired
        return this
    }

    fun setRequest(request: TripRequest?): MutableConnectionHistoryItem {
        this.request = request
        return this
    }

    fun setRequestTimestamp(requestTimestamp: Timestamp2?): MutableConnectionHistoryItem {
        this.requestTimestamp = requestTimestamp
        return this
    }

    fun getExpireTimeMillis(): Long {
        val originDateTime = data.departureDate.toTimestamp(data.origin().time())
        // Two hours after departure
        return originDateTime.toMillis() + 7200000L
    }

    companion object
}
