package talnolor

import androidx.fragment.app.FragmentActivity

/** Asked before a [ViewNavigation] switches stacks; true cancels the switch. */
interface NavigationInterceptor {
    fun intercept(activity: FragmentActivity, navigation: ViewNavigation, stack: Stack): Boolean
}
