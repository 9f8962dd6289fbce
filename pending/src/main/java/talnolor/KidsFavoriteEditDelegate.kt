/*
 * Supplies the kids-specific strings for the favourite-edit flow of BaseKidsFavoriteDelegate and
 * wires up its collaborators from the hosting view. Location search and the icon picker both
 * report through the same fragment manager, each under a request key prefixed with scope, so their
 * keys stay distinct from delegates created with another scope.
 */
package talnolor

import androidx.fragment.app.FragmentManager
import de.talnolor.android.R
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.IconPickerFactoryImplementation

/**
 * talnolorView acts as both context and lifecycle owner, while activityResultCaller goes to the
 * icon picker factory and is also passed as fragmentStarter.
 */
internal class KidsFavoriteEditDelegate(
    talnolorView: TalnolorView,
    activityResultLauncher: ResultLauncher<*>,
    talnolorViewNavigation: ScreenNavigator,
    viewModel: KidsViewModel,
    scope: String,
    activityResultCaller: ActivityStarter,
    fragmentResultOwner: FragmentManager
) : BaseKidsFavoriteDelegate(
    context = talnolorView.requireContext(),
    screenResultLauncher = activityResultLauncher,
    viewModel = viewModel,
    locationSearchNavigator = talnolorView.let { lifecycleOwner ->
        LocationResultNavigator(
            lifecycleOwner = lifecycleOwner,
            viewNavigation = talnolorViewNavigation,
            fragmentResultOwner = fragmentResultOwner,
            requestKey = "$scope.locationSearch"
        )
    },
    iconPickerIntentFactory = IconPickerFactoryImplementation(
        viewNavigation = talnolorViewNavigation,
        lifecycleOwner = talnolorView,
        requestKey = "$scope.iconPicker"
    ).create(talnolorView.requireContext(), activityResultCaller, fragmentResultOwner),
    fragmentStarter = activityResultCaller
) {
    override fun getStayText(): Int = R.string.haf_kids_stay

    override fun getLeaveText(): Int = R.string.haf_kids_leave

    override fun getEditConfirmCancelText(): Int = R.string.haf_kids_favorite_edit_confirm_cancel

    override fun getCancelText(): Int = R.string.haf_cancel

    override fun getDeleteText(): Int = R.string.haf_delete

    // The candidate's title is wrapped in strong tags inside the delete prompt. A missing
    // candidate or title yields an empty bold placeholder, and a null fromHtml result becomes an
    // empty string.
    override fun getDeleteConfirmMessage(): CharSequence = TalnolorTextUtils.fromHtml(
        context.getString(
            R.string.haf_kids_favorite_edit_confirm_delete,
            (viewModel.candidate.value as SmartLocationCandidate?)?.title.orEmpty().let {
                "<strong>$it</strong>"
            }
        )
    ) ?: ""
}
