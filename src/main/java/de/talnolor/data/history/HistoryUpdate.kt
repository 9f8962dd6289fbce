/*
 * Turns revitalization results into a map from location key to replacement location, where null
 * means cleared. The map is pushed through the location history, the connection request history,
 * the trip request held in ConnectionRequestHolder and the departure board profile in
 * DepartureRequestState. getAllLocationForRevitalization collects locations from those same four
 * sources. revitalizeLocation and applyRevitalizedConnectionRequestParams run
 * RevitaliseLocationDetailsCoroutine through BlockingUtils.runBlockingDefault and wait for its
 * result list.
 */
package de.talnolor.data.history

import android.content.Context

import de.talnolor.utils.ConnectionRequestParamsRevitalizer
import de.talnolor.utils.RequestParamsRevitalizer
import de.talnolor.utils.StationTableRequestParamsRevitalizer

import talnolor.BlockingUtils
import talnolor.ConnectionRequestHolder
import talnolor.DepartureRequestState
import talnolor.HistoryUpdateEntry
import talnolor.Location
import talnolor.RevitaliseLocationDetailsCoroutine
import talnolor.StboardProfile
import talnolor.TripRequest

import java.util.HashMap

object HistoryUpdate {
    /**
     * The accessors are synchronized. When the flag is true, createLocationMap takes every entry's
     * location whatever its kind, except kind 3, which still clears.
     */
    @JvmStatic
    @get:Synchronized
    @set:Synchronized
    var isForceLocationUpdate: Boolean = false

    @JvmStatic
    fun revitalizeHistory(map: HashMap<String, Location?>, overwrite: Boolean) {
        val historyRevitalizer = SmartLocationRevitalizer()

        History.getLocationHistoryRepository().applyRevitalizedLocations(historyRevitalizer, map, overwrite)

        val connectionRequestHistory = History.getConnectionRequestHistory()
        val paramsRevitalizer: RequestParamsRevitalizer<TripRequest> = ConnectionRequestParamsRevitalizer.INSTANCE
        connectionRequestHistory.applyRevitalizedLocations(paramsRevitalizer, map, overwrite)

        val tripRequest = ConnectionRequestHolder.get()
        // Only a different instance is written back, so the same instance leaves the holder
        // untouched. A null result replaces the request with an empty TripRequest.
        val revitalizedTripRequest = paramsRevitalizer.applyRevitalizedLocations(tripRequest, map, overwrite)
        if (revitalizedTripRequest == null) {
            ConnectionRequestHolder.set(TripRequest(null, null, null))
        } else if (tripRequest !== revitalizedTripRequest) {
            ConnectionRequestHolder.set(revitalizedTripRequest)
        }

        val stboardProfileHolder = DepartureRequestState
        val stboardProf = stboardProfileHolder.get()
        // The departure board profile follows the same rule, with null resetting it to a default
        // StboardProfile.
        val revitalizedStboardProf = StationTableRequestParamsRevitalizer.applyRevitalizedLocations(stboardProf, map, overwrite)
        if (revitalizedStboardProf == null) {
            stboardProfileHolder.set(StboardProfile())
        } else if (stboardProf !== revitalizedStboardProf) {
            stboardProfileHolder.set(revitalizedStboardProf)
        }
    }

    @JvmStatic
    fun applyRevitalizedConnectionRequestParams(list: List<HistoryUpdateEntry>, tripRequest: TripRequest, context: Context?): TripRequest? {
        val locationMap = createLocationMap(list)

        // All history is updated without overwrite before the given request is revitalized with
        // the same map.
        revitalizeHistory(locationMap, false)

        val paramsRevitalizer: RequestParamsRevitalizer<TripRequest> = ConnectionRequestParamsRevitalizer.INSTANCE
        var revitalizedTripRequest = paramsRevitalizer.applyRevitalizedLocations(tripRequest, locationMap, false)

        // A null result triggers one retry: the request's own locations are fetched, and the
        // recursive call passes a null context so it cannot retry again.
        if (revitalizedTripRequest == null && context != null) {
            // Some locations were not revitalized
            val additionalMap = HashMap<String, Location?>()
            paramsRevitalizer.extractLocations(tripRequest, additionalMap)

            val updatedList = BlockingUtils.runBlockingDefault(RevitaliseLocationDetailsCoroutine(context, additionalMap, null)) as List<HistoryUpdateEntry>

            revitalizedTripRequest = applyRevitalizedConnectionRequestParams(updatedList, tripRequest, null)
        }

        return revitalizedTripRequest
    }

    @JvmStatic
    fun applyRevitalizedLocations(list: List<HistoryUpdateEntry>, overwrite: Boolean) {
        val locationMap = createLocationMap(list)

        revitalizeHistory(locationMap, overwrite)
    }

    @JvmStatic
    fun applyRevitalizedStationTableRequestParams(list: List<HistoryUpdateEntry>, stboardProfile: StboardProfile): StboardProfile? {
        val locationMap = createLocationMap(list)

        revitalizeHistory(locationMap, false)

        return StationTableRequestParamsRevitalizer.applyRevitalizedLocations(stboardProfile, locationMap, false)
    }

    /**
     * Entries with a null key are skipped, and a later entry for the same key replaces an earlier
     * one. Kinds other than 2 and 3 are dropped unless the force flag is set.
     */
    @JvmStatic
    fun createLocationMap(list: List<HistoryUpdateEntry>): HashMap<String, Location?> {
        val map: HashMap<String, Location?> = HashMap<String, Location?>()
        for (historyUpdateEntry in list) {
            val kind = historyUpdateEntry.kind
            val key = historyUpdateEntry.key ?: continue
            // Kind 3 clears the location, kind 2 (or a forced update) replaces it
            if (kind == 3) {
                map.put(key, null)
            } else if (kind == 2 || isForceLocationUpdate) {
                map.put(key, historyUpdateEntry.location)
            }
        }
        return map
    }

    @JvmStatic
    fun getAllLocationForRevitalization(): Map<String, Location?> {
        val historyRevitalizer = SmartLocationRevitalizer()

        // putAll lets connection history entries replace location history entries that share a
        // key. The held request and the profile then add their locations into the same map.
        val map = HashMap<String, Location?>(History.getLocationHistoryRepository().extractLocations(historyRevitalizer))

        val connectionRequestHistory = History.getConnectionRequestHistory()
        val paramsRevitalizer: RequestParamsRevitalizer<TripRequest> = ConnectionRequestParamsRevitalizer.INSTANCE
        map.putAll(connectionRequestHistory.extractLocations(paramsRevitalizer))

        paramsRevitalizer.extractLocations(ConnectionRequestHolder.get(), map)

        val stboardProfileHolder = DepartureRequestState
        val stboardProf = stboardProfileHolder.get()
        StationTableRequestParamsRevitalizer.extractLocations(stboardProf, map)

        return map
    }

    @JvmStatic
    fun revitalizeLocation(location: Location, context: Context, keepOriginalLocation: Boolean): Location? {
        val historyRepo = History.getLocationHistory()
        val oldHistoryItem = historyRepo.getItem(SmartLocation(location))
        // A location not found in history comes back unchanged and starts no revitalization.
        if (oldHistoryItem == null) {
            return location
        }

        val values = HashMap<String?, Location?>()
        values.put(location.cacheKey(), location)

        val revitalized = BlockingUtils.runBlockingDefault(RevitaliseLocationDetailsCoroutine(context, values, null)) as List<HistoryUpdateEntry>
        if (revitalized.size == 0) {
            return location
        }


        applyRevitalizedLocations(revitalized, false)

        // keepOriginalLocation decides which location is used to look up the refreshed history
        // item. The stored item's location is returned, or null if nothing matches.
        val updatedLocation = if (keepOriginalLocation) location else revitalized[0].location

        val newHistoryItem = updatedLocation?.let { historyRepo.getItem(SmartLocation(it)) }

        return newHistoryItem?.data?.location
    }
}
