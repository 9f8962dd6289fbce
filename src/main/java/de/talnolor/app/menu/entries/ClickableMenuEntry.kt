package de.talnolor.app.menu.entries

import androidx.annotation.DrawableRes

/** An entry of a navigation menu that reacts to a click. */
abstract class ClickableMenuEntry(val title: CharSequence, @DrawableRes val icon: Int)
