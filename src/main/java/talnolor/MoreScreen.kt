/*
 * Builds the menu rows once, when the view is created. They come from the entries given to
 * newInstance or, when none were given, from a freshly built default list. Every item becomes an
 * inflated drawer row in the list container, with a divider between groups.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.menu.buildMoreScreenItems
import de.talnolor.data.more.MoreScreenBase

/**
 * Lists the navigation actions of the more menu, group by group; a click runs the action.
 */
class MoreScreen : TalnolorView() {

    /**
     * Null means the default entries are shown. This is a plain field, not part of the fragment's
     * arguments, so a fragment that the system recreates falls back to the defaults.
     */
    var entries: MoreScreenBase? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.haf_screen_more, container, false)
        val list = root.findViewById<LinearLayout>(R.id.more_list)!!
        for ((index, group) in (entries ?: defaultEntries).groupList.withIndex()) {
            // A divider goes before every group except the first, so three groups give two
            // dividers; attaching to list adds it at once.
            if (index > 0) inflater.inflate(R.layout.haf_view_more_divider, list, true)
            for (item in group.itemList) {
                // The row is inflated unattached so that its text, icon and click listener can be
                // set before addView places it after the rows already added.
                val row = inflater.inflate(R.layout.haf_view_drawer_item, list, false)
                row.findViewById<TextView>(R.id.drawer_item_text)!!.text = item.title
                row.findViewById<ImageView>(R.id.drawer_item_image)!!.setImageResource(item.action.icon)
                row.setOnClickListener { item.action.execute(requireActivity()) }
                list.addView(row)
            }
        }
        return root
    }

    companion object {
        /**
         * The getter builds a new MoreScreenBase on every read.
         */
        val defaultEntries: MoreScreenBase
            get() = MoreScreenBase(buildMoreScreenItems())

        fun newInstance(entries: MoreScreenBase) = MoreScreen().also { it.entries = entries }
    }
}
