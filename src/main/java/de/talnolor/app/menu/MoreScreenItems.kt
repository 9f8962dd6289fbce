package de.talnolor.app.menu

import de.talnolor.app.menu.factory.XmlBasedMenuFactory
import de.talnolor.data.more.MoreScreenGroup
import de.talnolor.data.more.MoreScreenItem
import de.talnolor.utils.AppUtils

/**
 * The groups of the more screen, from the menu resource "more": the items whose tags name a
 * navigation action.
 */
fun buildMoreScreenItems(): List<MoreScreenGroup> =
    XmlBasedMenuFactory(AppUtils.context, "more").readSections().map { section ->
        MoreScreenGroup(section.mapNotNull { entry ->
            NavigationActionProvider.getActionByTag(entry.tag)?.let { MoreScreenItem(it, entry.title) }
        })
    }
