package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

/** A location of a list with its distance, and whether it offers to save it as a favourite. */
class LocationListItem(val location: Location, context: Context, val showFavoriteButtons: Boolean) {
    val distanceText: String? = location.distance?.let { context.getString(R.string.haf_distance_meters, it) }
}

/** Hands a location tapped in the list of an input check back to the screen that asked. */
class LocationClickHandler(private val fragment: LocationVerifyFragment) : (LocationListItem) -> Unit {
    override fun invoke(item: LocationListItem) {
        fragment.sendResult(item.location, false)
        fragment.getViewNavigation()?.goBack()
    }
}

/** The rows of a location list: name and distance. */
class LocationListAdapter(context: Context, private val onClick: (LocationListItem) -> Unit) :
    ListAdapter<LocationListItem, LocationListAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.text_location_name)
        val distance: TextView = view.findViewById(R.id.text_location_distance)
    }

    private object Diff : DiffUtil.ItemCallback<LocationListItem>() {
        override fun areItemsTheSame(oldItem: LocationListItem, newItem: LocationListItem) = oldItem.location == newItem.location
        override fun areContentsTheSame(oldItem: LocationListItem, newItem: LocationListItem) = oldItem.location == newItem.location
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_location_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.location.name
        holder.distance.text = item.distanceText
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
