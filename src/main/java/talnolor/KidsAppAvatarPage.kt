/*
 * Onboarding page for choosing an avatar. It inflates the avatar layout, binds the view model's
 * avatar drawable to the icon and opens the permission helper's dialog when the picture container
 * is clicked. A camera permission result that grants access starts the avatar picker's photo and
 * crop flow, and continuing past the page first saves the avatar through the view model. The view
 * model is obtained from a provider scoped to the parent activity, so any other request to that
 * owner gets the same instance.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider

import de.talnolor.android.R
import de.talnolor.utils.livedata.BindingUtils

class KidsAppAvatarPage(parentActivity : TalnolorView, navigationScreen : ScreenNavigator) :
    BaseOnboardingPage(parentActivity), PermissionResultListener {
    var avatarIcon: ImageView? = null
    var avatarContainer: FrameLayout? = null
    val viewModel: KidsAppAvatarViewModel = ViewModelProvider(parentActivity)[KidsAppAvatarViewModel::class.java]
    val permissionHelper: PermissionHelper = PermissionHelper(requireContext(), parentActivity, parentActivity.permissionsRequest, navigationScreen, viewModel, parentActivity, parentActivity.parentFragmentManager)

    override fun getPages() : OnboardingPage = viewModel

    override fun runAfterPermission(action: OnboardingAction) {
        viewModel.saveAvatar()
        action.run()
    }

    override fun onPermissionResult(permissionsStatus: Map<String, Boolean>) {
        try {
            // Only a CAMERA entry set to true starts the flow; a missing or false entry does
            // nothing.
            if (permissionsStatus["android.permission.CAMERA"] == true) {
                permissionHelper.avatarPicker.checkCameraPermissionTakePhotoAndCrop()
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun createView(container: ViewGroup): View {
        val rootView = LayoutInflater.from(requireContext())
            .inflate(R.layout.haf_view_kidsapp_onboarding_avatar, container, false)
        avatarContainer = rootView.findViewById(R.id.avatar_picture_container)
        avatarIcon = rootView.findViewById(R.id.kidsapp_avatar_icon)
        avatarContainer?.setOnClickListener(AvatarClickListener())
        // Bound to the host view's lifecycle owner, so the icon follows viewModel.avatarDrawable
        // while that view is alive.
        BindingUtils.bindDrawable(avatarIcon, talnolorView.viewLifecycleOwner, viewModel.avatarDrawable)
        return rootView
    }

    inner class AvatarClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            try {
                permissionHelper.show(talnolorView.parentFragmentManager)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }
}
