package de.talnolor.app.menu.entries

import androidx.annotation.DrawableRes

/** A menu entry that executes the navigation action of its tag. */
class NavigationMenuEntry(val tag: String, title: CharSequence, @DrawableRes icon: Int) : ClickableMenuEntry(title, icon)
