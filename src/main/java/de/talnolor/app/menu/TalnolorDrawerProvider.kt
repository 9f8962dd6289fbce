/*
 * Supplies the side drawer's menu as a RecyclerView over the entries of a menu resource. Row
 * clicks go to `onEntryClicked`, which navigates through a MainNavigationHandler.
 * NavigationDrawerManager calls `updateSelectedItem` to mark the active entry. When parcelled,
 * only `menuName` survives, so the handler, the selected tag and the adapter start empty after a
 * restore.
 */
package de.talnolor.app.menu

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter
import de.talnolor.app.menu.entries.ClickableMenuEntry
import de.talnolor.app.menu.entries.NavigationMenuEntry
import de.talnolor.app.menu.factory.XmlBasedMenuFactory

/**
 * The side drawer's menu: the entries of the menu resource [menuName], the entry of the
 * visible stack selected.
 */
open class TalnolorDrawerProvider @JvmOverloads constructor(val menuName: String = "drawer") : NavigationMenuProvider, Parcelable {

    /**
     * Created on the first `getNavigationMenu` call. Later calls keep it, still bound to the
     * activity it was made for.
     */
    @JvmField
    var navigationDelegate: MainNavigationHandler? = null

    /** The tag of the selected entry. */
    @JvmField
    var activeTag: String? = null

    /**
     * Replaced on every `getNavigationMenu` call, so `updateSelectedItem` redraws only the newest
     * list.
     */
    private var adapter: TalnolorDrawerAdapter? = null

    /**
     * Builds a new list and adapter each time, over the flattened entries of all sections.
     */
    override fun getNavigationMenu(activity: Activity, menuDelegate: MenuActionDelegate?): View {
        val entries = XmlBasedMenuFactory(activity, menuName).readSections().flatten()
        if (navigationDelegate == null) {
            navigationDelegate = MainNavigationHandler(activity)
        }
        val list = RecyclerView(activity)
        list.id = R.id.drawer_menu_list
        list.layoutManager = LinearLayoutManager(activity)
        list.setBackgroundResource(R.color.haf_drawer_background)
        adapter = TalnolorDrawerAdapter(this, entries, menuDelegate)
        list.adapter = adapter
        return list
    }

    /**
     * Redraws only when the tag changes. A full rebind lets each row compare its tag against the
     * new `activeTag`.
     */
    fun updateSelectedItem(tag: String?) {
        if (tag != activeTag) {
            activeTag = tag
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Only NavigationMenuEntry navigates; subclasses may handle other entry kinds. Before any menu
     * is built, the delegate is null and clicks do nothing.
     */
    open fun onEntryClicked(context: Context, menuEntry: ClickableMenuEntry) {
        if (menuEntry is NavigationMenuEntry) {
            navigationDelegate?.navigate(menuEntry.tag)
        }
    }

    /** The drawer leaves a strip of the screen free, up to its maximum width. */
    fun getDrawerWidth(activity: Activity): Int {
        val res = activity.resources
        val free = res.getDimensionPixelSize(R.dimen.haf_drawer_free_width)
        // Example: a 1080 px screen, a 200 px free strip and an 800 px maximum give min(880, 800)
        // = 800 px.
        return minOf(res.displayMetrics.widthPixels - free, res.getDimensionPixelSize(R.dimen.haf_drawer_max_width))
    }

    override fun describeContents() = 0

    /**
     * Writes `menuName` only, matching what CREATOR reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(menuName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TalnolorDrawerProvider> {
            // A null string falls back to the default menu "drawer".
            override fun createFromParcel(source: Parcel) = TalnolorDrawerProvider(source.readString() ?: "drawer")
            override fun newArray(size: Int) = arrayOfNulls<TalnolorDrawerProvider>(size)
        }
    }
}
