package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup

/** The data of an onboarding page. */
interface OnboardingPage

/** What the onboarding does when the user goes on from a page. */
fun interface OnboardingAction {
    fun run()
}

/** A page of the onboarding, shown by the onboarding screen [talnolorView]. */
abstract class BaseOnboardingPage(val talnolorView: TalnolorView) {

    fun requireContext(): Context = talnolorView.requireContext()

    abstract fun getPages(): OnboardingPage

    abstract fun createView(container: ViewGroup): View

    /** Runs [action] when the user goes on from this page. */
    abstract fun runAfterPermission(action: OnboardingAction)
}
