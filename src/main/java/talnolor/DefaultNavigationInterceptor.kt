package talnolor

import androidx.fragment.app.FragmentActivity

/** The default: every stack switch goes ahead. */
class DefaultNavigationInterceptor : NavigationInterceptor {
    override fun intercept(activity: FragmentActivity, navigation: ViewNavigation, stack: Stack): Boolean = false
}
