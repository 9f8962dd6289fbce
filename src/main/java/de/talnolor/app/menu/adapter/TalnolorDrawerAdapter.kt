/*
 * Binds drawer entries to DrawerItemViewHolder rows. A row is shown activated when its tag equals
 * the provider's `activeTag`. A click first hides the menu through the delegate, then hands the
 * entry to the provider. The provider's `updateSelectedItem` triggers the rebinds that move the
 * highlight.
 */
package de.talnolor.app.menu.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.menu.MenuActionDelegate
import de.talnolor.app.menu.TalnolorDrawerProvider
import de.talnolor.app.menu.entries.NavigationMenuEntry
import talnolor.DrawerItemViewHolder

/**
 * The entries of the side drawer; a click runs the entry and closes the drawer.
 */
class TalnolorDrawerAdapter(
    val provider: TalnolorDrawerProvider,
    val entries: List<NavigationMenuEntry>,
    val menuDelegate: MenuActionDelegate?
) : RecyclerView.Adapter<DrawerItemViewHolder>() {

    override fun getItemCount() = entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DrawerItemViewHolder(this, parent, R.layout.haf_view_drawer_item)

    override fun onBindViewHolder(holder: DrawerItemViewHolder, position: Int) {
        val entry = entries[position]
        holder.titleView.text = entry.title
        holder.iconView.setImageResource(entry.icon)
        // Drawer rows built from menu resources never have children or badges, so both views stay
        // hidden.
        holder.expandView.visibility = View.GONE
        holder.badgeView.visibility = View.GONE
        holder.itemView.isActivated = entry.tag == provider.activeTag
        holder.itemView.setOnClickListener {
            // The menu hides before navigation starts. With a null delegate, the drawer stays
            // open.
            menuDelegate?.hideMenu()
            provider.onEntryClicked(it.context, entry)
        }
    }
}
