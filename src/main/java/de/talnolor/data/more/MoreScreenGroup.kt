package de.talnolor.data.more

import de.talnolor.app.menu.navigationactions.NavigationAction

/** An entry of the more screen: a navigation action under its menu title. */
class MoreScreenItem(val action: NavigationAction, val title: CharSequence)

/** A section of the more screen. */
class MoreScreenGroup(val itemList: List<MoreScreenItem>)
