/*
 * Reads a menu XML resource into sections of NavigationMenuEntry objects. Each item becomes an
 * entry: its tag is the entry name of its android:id, and its title and icon come from the android
 * attributes. A group starts a new section. Each item outside a group gets a section of its own.
 * It also picks the provider type for a menu name.
 */
package de.talnolor.app.menu.factory

import android.content.Context
import android.content.res.XmlResourceParser
import de.talnolor.app.menu.NavigationMenuProvider
import de.talnolor.app.menu.TalnolorBottomNavigationProvider
import de.talnolor.app.menu.TalnolorDrawerProvider
import de.talnolor.app.menu.entries.NavigationMenuEntry

/**
 * Builds a navigation menu from the menu resource of the given name. The entry name of an item's
 * id is the tag of its navigation action; items of a group form one section.
 */
class XmlBasedMenuFactory(val context: Context, val name: String) {

    /**
     * The name "bottom" gives a bottom bar; any other name gives a side drawer.
     */
    fun createNavigationMenuProvider(): NavigationMenuProvider =
        if (name == "bottom") TalnolorBottomNavigationProvider(name) else TalnolorDrawerProvider(name)

    /** The sections of the menu, each a list of entries. */
    fun readSections(): List<List<NavigationMenuEntry>> {
        val res = context.resources
        val id = res.getIdentifier(name, "menu", context.packageName)
        val sections = mutableListOf<MutableList<NavigationMenuEntry>>()
        // A name with no menu resource yields an empty list, not an error.
        if (id == 0) return sections
        var current: MutableList<NavigationMenuEntry>? = null
        val parser: XmlResourceParser = res.getXml(id)
        // `use` closes the parser even if reading throws.
        parser.use {
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                if (parser.eventType == XmlResourceParser.START_TAG && parser.name == "group") {
                    current = mutableListOf<NavigationMenuEntry>().also { sections.add(it) }
                } else if (parser.eventType == XmlResourceParser.END_TAG && parser.name == "group") {
                    // After a group closes, following items no longer join its section.
                    current = null
                } else if (parser.eventType == XmlResourceParser.START_TAG && parser.name == "item") {
                    // An item without an id gives 0, and `getResourceEntryName(0)` below throws.
                    val itemId = parser.getAttributeResourceValue(ANDROID, "id", 0)
                    val titleId = parser.getAttributeResourceValue(ANDROID, "title", 0)
                    val icon = parser.getAttributeResourceValue(ANDROID, "icon", 0)
                    // A string-resource title is resolved; otherwise the literal attribute text is
                    // used, or "" when the title is missing.
                    val title = if (titleId != 0) res.getText(titleId) else parser.getAttributeValue(ANDROID, "title") ?: ""
                    // Outside a group, `current` stays null, so each loose item opens its own
                    // one-entry section. Example: two loose items, then a group of three, give
                    // sections of sizes 1, 1 and 3.
                    val entry = NavigationMenuEntry(res.getResourceEntryName(itemId), title, icon)
                    (current ?: mutableListOf<NavigationMenuEntry>().also { sections.add(it) }).add(entry)
                }
            }
        }
        return sections
    }

    private companion object {
        const val ANDROID = "http://schemas.android.com/apk/res/android"
    }
}
