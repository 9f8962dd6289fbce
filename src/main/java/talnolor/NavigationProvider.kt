package talnolor

import androidx.fragment.app.Fragment

/**
 * The screen navigation of the activity that shows a fragment.
 */
object NavigationProvider {
    @JvmStatic
    fun provideTalnolorViewNavigation(fragment: Fragment): ViewNavigation =
        (fragment.requireActivity() as HomeModelProvider).getViewNavigation()
}
