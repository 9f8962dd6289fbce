/*
 * Supplies the current time by reading network time from the injected NetworkTimeUtils.
 */
package de.rendavia.mticket.utils

import de.rendavia.mticket.common.NetworkTimeUtils

class TimeProviderImpl(private val networkTimeUtils: NetworkTimeUtils) : TimeProvider {

    override fun getTime(): Long = networkTimeUtils.networkTime
}
