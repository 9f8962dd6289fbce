/*
 * Shows location search results in a RecyclerView and hides every location already held by the
 * selection constraint. Submitted lists and accepted clicks are both filtered against that
 * selection, so choosing a row adds it to the constraint and removes it from the list before the
 * outer callback is told. Each view holder observes the shared user location and rewrites its
 * distance label when that location changes. Binding also fills the label in once a location is
 * known.
 */
package de.rendavia.mticket.fragment.location

import android.location.Location
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.rendavia.mticket.model.location.BaseLocation
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiStationSearchResult
import java.util.Observable
import java.util.Observer
import kotlin.math.roundToInt

class LocationAdapter(
    private val userLocation: LocationFragment.ObservableLocation,
    private val callback: OnLocationItemClicked,
    private val longClickCallback: OnLocationLongClicked,
    private val selectionConstraint: LocationSelectionConstraint
) : ListAdapter<BaseLocation, LocationAdapter.LocationViewHolder>(LocationDiffCallback()), OnLocationItemClicked {

    /**
     * Search text used to highlight matches in rows; it is kept non-null so binding can pass it
     * straight on.
     */
    private var mSearchText: CharSequence = ""

    /**
     * A null list is passed on as null, which clears the adapter; otherwise entries that are
     * already selected are dropped before diffing.
     */
    fun addAndSubmitList(list: List<BaseLocation>?, searchText: CharSequence?) {
        val submittedList = list?.filter {
            !selectionConstraint.selection.contains(it)
        }
        submitList(submittedList)
        mSearchText = searchText ?: ""
    }

    /**
     * Every row's click goes here first, and the outer callback only hears of clicks that were
     * accepted.
     */
    override fun onClick(location: BaseLocation, position: Int) {
        // With a maximum of one the click is taken even when hasSpace is false; otherwise it is
        // ignored once the selection is full.
        if (selectionConstraint.max == 1 || selectionConstraint.hasSpace()) {
            selectionConstraint.add(location)
            val currentList = currentList.filter {
                !selectionConstraint.selection.contains(it)
            }
            submitList(currentList)
            callback.onClick(location, position)
        }
    }

    /**
     * Re-filters the current rows against the selection, for example after it changed elsewhere,
     * and stores the new highlight text.
     */
    fun updateSelection(searchText: CharSequence?) {
        addAndSubmitList(currentList, searchText)
    }

    override fun onBindViewHolder(holderLocation: LocationViewHolder, position: Int) {
        holderLocation.bind(getItem(position), mSearchText, position)
        // Fills in the distance right away for a new or recycled row instead of waiting for the
        // next location change.
        if (userLocation.location != null) holderLocation.update(userLocation, null)
    }

    /**
     * The holder gets this adapter as its click callback, so selection filtering runs before the
     * outer callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): LocationViewHolder =
        LocationViewHolder.from(userLocation, parent, this, longClickCallback)

    class LocationViewHolder(
        private val stationSearchResult: EosUiStationSearchResult,
        private val callBack: OnLocationItemClicked,
        private val longClickCallback: OnLocationLongClicked
    ) : RecyclerView.ViewHolder(stationSearchResult), Observer {
        // The row's location, read when the observed user location changes in order to compute the
        // distance.
        private var mLocation: BaseLocation? = null
        fun bind(location: BaseLocation, searchText: CharSequence, position: Int) {
            mLocation = location
            stationSearchResult.headlineText = location.name
            stationSearchResult.setHighlightText(searchText)
            stationSearchResult.subtitleText = location.region
            stationSearchResult.setOnClickListener { callBack.onClick(location, position) }
            stationSearchResult.setOnLongClickListener { longClickCallback.onLongClick(location) }
        }

        override fun update(o: Observable?, arg: Any?) {
            if (o is LocationFragment.ObservableLocation) {
                // Stays 0 when no location has been bound yet, so the label then reads "0 m".
                val results = FloatArray(1)
                if (mLocation != null) {
                    Location.distanceBetween(
                        o.location.latitude, o.location.longitude, mLocation!!.latitude.toDouble(), mLocation!!.longitude.toDouble(), results
                    )
                }
                var distanceInMeters = results[0]
                if (distanceInMeters < 0) {
                    distanceInMeters = 0f
                }
                // The comparison uses the rounded value, so 742.4 shows "742 m", but 999.6 rounds
                // to 1000 and falls to the km branch as "1.0 km". 1234 shows "1.2 km", with the
                // decimal mark taken from the default locale.
                if (distanceInMeters.roundToInt() < 1000) {
                    stationSearchResult.distanceText = "${distanceInMeters.roundToInt()} m"
                } else {
                    val formattedDistance = String.format("%.1f", distanceInMeters / 1000)
                    stationSearchResult.distanceText = "$formattedDistance km"
                }
            }
        }

        companion object {
            fun from(
                userLocation: LocationFragment.ObservableLocation,
                parent: ViewGroup,
                callBack: OnLocationItemClicked,
                longClickCallback: OnLocationLongClicked
            ): LocationViewHolder {
                val resultView = EosUiStationSearchResult(
                    parent.context,
                    null,
                    R.attr.eosUiStationSearchResultStyle
                )
                resultView.setLoading(false)
                resultView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val holder = LocationViewHolder(resultView, callBack, longClickCallback)
                // Because of this registration, every holder that is created is updated by the
                // observable from then on.
                userLocation.addObserver(holder)
                return holder
            }
        }
    }

    class LocationDiffCallback : DiffUtil.ItemCallback<BaseLocation>() {

        /**
         * Both checks use equality, so an item whose fields change is treated as removed and
         * re-inserted rather than changed in place.
         */
        override fun areContentsTheSame(oldItem: BaseLocation, newItem: BaseLocation) = oldItem == newItem

        override fun areItemsTheSame(oldItem: BaseLocation, newItem: BaseLocation) = oldItem == newItem
    }
}
