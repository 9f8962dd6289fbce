package talnolor

import android.content.Context
import android.view.View
import de.talnolor.data.Stop
import de.talnolor.ui.view.CustomListView

/** The notes of a stop (its messages as the list setup [lookup] shows them), not clickable. */
class StopInfoAdapter(context: Context, lookup: Context2?, stop: Stop) : ListAdapterBase() {
    private val messages = ViewListAdapter(context, lookup, stop, false)

    override fun getItemCount(): Int = messages.getItemCount()

    override fun getView(parent: CustomListView, position: Int): View = messages.getView(parent, position)

    override fun createHeaderView(parent: CustomListView): View? = null
}
