/*
 * Hosts one onboarding page inside a container and moves on when the button is pressed, once the
 * page's permission step has run. Permission results from the host reach the page only if it
 * implements PermissionResultListener.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import de.talnolor.android.R

/**
 * The onboarding of the first start (see [OnboardingTask]): shows its page; the button goes on and
 * runs [onDone].
 */
class OnboardingScreen : TalnolorView(), PermissionCallback {
    var onDone: OnboardingAction? = null
    private var page: BaseOnboardingPage? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_onboarding, container, false)
        val pageContainer = view.findViewById<FrameLayout>(R.id.onboarding_page_container)
        // The page is kept in a field so that onPermissionStateChange can forward results to it.
        val page = KidsAppAvatarPage(this, NavigationHelper.getNavigator(this))
        pageContainer.addView(page.createView(pageContainer))
        view.findViewById<Button>(R.id.onboarding_button_next).setOnClickListener {
            // onDone runs only inside the page's permission callback. If onDone is unset, the tap
            // does nothing further.
            page.runAfterPermission { onDone?.run() }
        }
        this.page = page
        return view
    }

    override fun onPermissionStateChange(permissions: Map<String, Boolean>) {
        (page as? PermissionResultListener)?.onPermissionResult(permissions)
    }
}
