/*
 * Declares the station board repository contract, plus a default scrollDown that pages forward
 * from the last loaded entry.
 */
package talnolor

import de.talnolor.utils.toFailure
import talnolor.fu6

interface StationTableRepository {

    fun stations(): fu6<StboardProfile>

    fun scrollRequest(profile: StboardProfile): ErrorMessage?

    suspend fun scrollDownInternal(profile: StboardProfile, cacheOptions: CacheMode, tag: String): Result<ListItems>

    suspend fun scrollDown(items: ListItems, profile: StboardProfile): Result<ListItems> {
        // An empty list has no last entry to continue from, so it fails with SCROLL_NOT_POSSIBLE.
        if (items.size == 0) {
            return ErrorMessage.Type.SCROLL_NOT_POSSIBLE.toFailure()
        }

        // A failure converted from scrollRequest returns early, before the profile's request time
        // is changed.
        scrollRequest(profile).toFailure<ListItems, ErrorMessage>()?.let { return it }

        val time = items[items.size - 1]
        // Picks the descending or ascending time from the last item's details according to list
        // order.
        val nextTimestamp = combine(time.time(), if (items.isDescending) time.details().descendingTime else time.details().ascendingTime).toTimestamp()
        // continue one minute after the last entry
        nextTimestamp.time = nextTimestamp.time.plusSeconds(60)
        profile.applyRequestTime(nextTimestamp)
        return scrollDownInternal(profile, CacheMode.OFF, "")
    }
}
