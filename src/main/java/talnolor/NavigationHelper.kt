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

    @JvmStatic
    fun navigator(fragment: Fragment): ScreenNavigator = of(fragment)

    @JvmStatic
    fun getNavigator(fragment: Fragment): ScreenNavigator = of(fragment)

    @JvmStatic
    fun navigatorFor(fragment: Fragment): ScreenNavigator = of(fragment)

    @JvmStatic
    fun controllerOf(fragment: Fragment): ScreenNavigator = of(fragment)
}

/** The navigation that screens show other screens with. */
typealias ScreenNavigator = ViewNavigation

/** Shows [screen] on the current stack. */
fun ViewNavigation.navigate(screen: Fragment, menuPosition: Int) = showFragment(screen, menuPosition)

fun ViewNavigation.showScreen(screen: Fragment, stack: Stack?, menuPosition: Int) = showView(screen, stack, menuPosition)

fun ViewNavigation.show(screen: Fragment, menuPosition: Int) = showFragment(screen, menuPosition)

/** Leaves the current screen. */
fun ViewNavigation.navigateUp() = goBack()

fun ViewNavigation.dismiss() = goBack()

/** The shown screen's back states changed: the activity updates its bar. */
fun ViewNavigation.refreshHistory() = notifyListeners()

/** Shows [screen] on the current stack. */
fun ViewNavigation.showScreen(screen: Fragment) = showFragment(screen, 7)

/** The screen navigation of the activity that shows this fragment. */
fun Fragment.provideTalnolorViewNavigation(): ViewNavigation = NavigationProvider.provideTalnolorViewNavigation(this)

/** The screen navigation of the activity that shows [fragment]. */
@JvmName("provideTalnolorViewNavigationOf")
fun provideTalnolorViewNavigation(fragment: Fragment): ViewNavigation = NavigationProvider.provideTalnolorViewNavigation(fragment)

/** The map view model of the map shown in [activity], if any. */
fun findMapViewModel(activity: androidx.activity.ComponentActivity, navigation: ViewNavigation) = MapViewModelProvider.get(activity, navigation)

/** Shows [screen], whose result comes back under the key in its arguments. */
fun ViewNavigation.navigateForResult(screen: Fragment, menuPosition: Int) = showFragment(screen, menuPosition)
