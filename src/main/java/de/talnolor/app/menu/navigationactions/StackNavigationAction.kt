/*
 * Turns a menu entry into a stack of views. execute hands the entry to the activity's
 * ViewNavigation as its current stack. populate, the Stack side, shows createScreen's result as
 * the first view.
 */
package de.talnolor.app.menu.navigationactions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import talnolor.HomeModelProvider
import talnolor.Stack
import talnolor.TalnolorView
import talnolor.ViewNavigation

/**
 * A navigation action that shows a stack of its own, starting with the screen it creates.
 */
abstract class StackNavigationAction(
    tag: String,
    @StringRes title: Int,
    @DrawableRes icon: Int = 0,
    label: String? = null
) : NavigationAction(tag, title, icon, label), Stack {

    abstract fun createScreen(activity: FragmentActivity): TalnolorView

    override fun populate(activity: FragmentActivity, navigation: ViewNavigation) {
        navigation.showView(createScreen(activity), this, 12)
    }

    /**
     * The activity must implement HomeModelProvider, or this cast fails.
     */
    override fun execute(activity: FragmentActivity) {
        (activity as HomeModelProvider).getViewNavigation().setStack(this)
    }
}
