package talnolor

import androidx.fragment.app.Fragment

/**
 * The [ViewNavigation] of the activity a screen is shown in.
 */
object NavigationHelper {
    @JvmStatic
    fun of(fragment: Fragment): ViewNavigation = (fragment.requireActivity() as HomeModelProvider).getViewNavigation()

    @JvmStatic
    fun from(fragment: Fragment): ViewNavigation = of(fragment)

    @JvmStatic
    fun getNavigation(fragment: Fragment): ViewNavigation = of(fragment)

    @JvmStatic
    fun getViewNavigation(fragment: Fragment): ViewNavigation = of(fragment)
}
