package de.talnolor.app.menu.navigationactions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

/**
 * An entry of the app's menus (drawer, bottom bar, more screen), found by its tag.
 */
abstract class NavigationAction(
    val tag: String,
    @StringRes val title: Int,
    @DrawableRes val icon: Int = 0,
    val label: String? = null
) {
    abstract fun execute(activity: FragmentActivity)
}
