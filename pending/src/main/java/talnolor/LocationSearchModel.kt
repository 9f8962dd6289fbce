/*
 * Runs a location search for a typed query and publishes the outcome through the shared results
 * and message holders, with a loading flag around each request. A concrete task supplies the
 * request through createRequest. onPositioned builds the parameters, keeps the request so cancel
 * can stop it, attaches a SearchCallback and starts it. The callback drops non-stations when
 * stationsOnly is set and numbers the kept suggestions in order. Each post to results, message or
 * the online event is skipped once the task is cancelled.
 */
package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.livedata.postEvent

/**
 * Searches locations and posts the found ones as suggestions.
 */
abstract class LocationSearchModel internal constructor(
    context: Context,
    options: Int,
    updateHistory: Boolean,
    multiSelect: Boolean,
    private val requestTag: String,
    private val requestId: String
) : LocationSearchSource<LocationSuggestion>(context, options, 1, updateHistory, multiSelect) {

    protected abstract inner class LocationSearchTask(
        private var mode: LocationSuggestion.Source, resultIndex: Int, private var showEmptyMessage: Boolean
    ) : LocationSearchSource<LocationSuggestion>.SearchTask() {
        private var resultIndex: Int
        private var currentRequest: LocationSearchRequest? = null

        init {
            this.resultIndex = resultIndex
        }

        /**
         * The positioning may be null, in which case the request carries a null point.
         */
        override fun onPositioned(query: String, positioning: GeoPositioning?) {
            setLoading(true)
            if (!cancelled) {
                message.postValue(null)
            }
            val loc = Location(query, LocationType.UNKNOWN)
            val location: Location
            // With stationsOnly the query is sent typed as STATION; otherwise it keeps the UNKNOWN
            // type.
            location = if (stationsOnly) loc.copy(type = LocationType.STATION)
            else loc
            val request = createRequest(
                LocationSearchParams(
                    location,
                    requestTag,
                    requestId,
                    resultIndex,
                    positioning?.point,
                    LocationUtils.getAccuracyInMeters(positioning)
                )
            )
            // Kept so that cancel() can also stop the request that is in flight.
            currentRequest = request
            request.setListener(SearchCallback())
            request.start()
        }

        protected abstract fun createRequest(params: LocationSearchParams): LocationSearchRequest

        override fun cancel(): Boolean {
            // The task is cancelled first and then the request; the return value is the task's own
            // result, not the request's.
            val cancelled = super.cancel()
            currentRequest?.cancel()
            return cancelled
        }

        private inner class SearchCallback : LocationSearchListener {
            override fun onError(errorData: SearchError) {
                val error = ErrorMessageFormatter.formatErrorForOutput(context, errorData)
                if (!cancelled) {
                    message.postValue(error)
                }
                setLoading(false)
            }

            override fun onResult(locations: List<Location>) {
                val list = LocationSuggestionList()
                // Indices count only the kept entries: with stationsOnly and result types
                // [STATION, ADDRESS, STATION], the two stations get 0 and 1.
                var jindex = 0
                for (location in locations) {
                    if (stationsOnly && location.type !== LocationType.STATION) {
                        continue
                    }
                    list.add(LocationSuggestion(location, mode, jindex++))
                }
                if (!cancelled) {
                    results.postValue(list)
                }
                // The empty check uses the unfiltered list, so if every result is dropped as a
                // non-station, no text is shown and the list is empty. Posting null otherwise
                // clears any earlier error.
                val message = if (showEmptyMessage && locations.isEmpty()) context.getString(R.string.haf_locationadapter_empty) else null
                if (!cancelled) {
                    this@LocationSearchModel.message.postValue(message)
                }
                // Only ONLINE searches fire the online-results event.
                if ((mode === LocationSuggestion.Source.ONLINE) && !cancelled) {
                    postEvent(onlineResultsEvent)
                }
            }

            /**
             * Loading ends here, in onCancel or in onError; onResult leaves the flag unchanged.
             */
            override fun onFinished() {
                setLoading(false)
            }

            override fun onCancel() {
                setLoading(false)
            }
        }
    }
}
