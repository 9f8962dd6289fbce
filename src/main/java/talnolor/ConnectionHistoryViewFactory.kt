/*
 * Builds the connection history flyout view on demand: it inflates the layout, attaches the view
 * model's history adapter to the list and stores that list in the view model.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

class ConnectionHistoryViewFactory(
    private val context: FragmentActivity,
    private val historyModel: NearbyFavoritesViewModel
) : () -> View {
    override fun invoke(): View {
        // With a null parent, no parent layout params are applied to the inflated root.
        val view = LayoutInflater.from(context).inflate(R.layout.connection_history_flyout_content, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.connection_history_flyout_history_list)
        recyclerView.adapter = historyModel.historyAdapter
        historyModel.historyList = recyclerView
        return view
    }
}
