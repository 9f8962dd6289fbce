/*
 * Lets the user confirm deleting their account, then shows a success view. onAttach injects the
 * view-model factory. onCreate starts collectors for the view model's loading, error and
 * deletionState flows, which run only while the fragment is at least STARTED. onCreateView binds
 * the views those collectors write to and wires the delete button to requestAccountDeletion.
 * showState switches the icon, texts and buttons between the confirm layout and the finished
 * layout.
 */
package de.rendavia.mticket.fragment.deleteaccount

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.rendavia.mticket.BaseFragment
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiText
import haf.ThemeUtils
import kotlinx.coroutines.launch
import javax.inject.Inject

class AccountDeletionFragment : BaseFragment() {

    /**
     * The delegate reads the factory lazily on first access, so viewModel must not be touched
     * before onAttach has injected viewModelFactoryProvider.
     */
    val viewModel: AccountDeletionViewModel by viewModels { viewModelFactoryProvider }

    private lateinit var imageView: ImageView
    private lateinit var headline: EosUiText
    private lateinit var subline: EosUiText
    private lateinit var note: EosUiText
    private lateinit var button: EosUiButton
    private lateinit var backButton: EosUiButton
    @Inject
    lateinit var viewModelFactoryProvider: MobileShopViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting here, before onCreate, ensures the factory exists when the collectors started
        // in onCreate first read viewModel.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection starts each time the fragment reaches STARTED and is cancelled below it.
            // Since onStart follows onCreateView, the lateinit views are assigned before any
            // collector writes to them.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.loading.collect {
                        // loading acts as a count, so a value of 2 shows the spinner and disables
                        // the button, and only 0 re-enables it.
                        button.isLoading = it > 0
                        button.isEnabled = it == 0
                    }
                }
                launch {
                    viewModel.error.collect { event ->
                        // the error event is shown only once, then marked as handled
                        if (event.hasContent()) {
                            // Clearing the content on the shared event object means a collector
                            // restarted after the fragment returns to STARTED skips the same event
                            // instead of showing a second dialog.
                            event.content = null
                            CustomErrorDialog
                                    .build(requireContext(), R.string.eos_ms_account_deletion_error_message)
                                    .setTitle(R.string.eos_ms_account_deletion_error_headline)
                                    .show()
                        }
                    }
                }
                launch {
                    viewModel.deletionState.collect(::showState)
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.eos_ms_fragment_delete_account, container, false)
        imageView = view.findViewById(R.id.icon)
        headline = view.findViewById(R.id.headline)
        subline = view.findViewById(R.id.subline)
        note = view.findViewById(R.id.note)
        button = view.findViewById(R.id.button_delete)
        button.setOnClickListener {
            viewModel.requestAccountDeletion()
        }
        backButton = view.findViewById(R.id.button_back_success)
        backButton.setOnClickListener {
            popBackStackOrFinishActivity()
        }
        return view
    }

    private fun showState(state: AccountDeletionViewModel.AccountDeletionState) {
        // Any state other than Initial is treated as finished and gets the success layout.
        val showInitialState = state is AccountDeletionViewModel.AccountDeletionState.Initial
        if (showInitialState) {
            imageView.setImageResource(R.drawable.eos_ui_ic_person_delete)
            imageView.imageTintList = ThemeUtils.resolveColorStateList(R.attr.eosUiColorSecondary, requireContext())
            headline.setText(R.string.eos_ms_account_deletion_headline)
            subline.setText(R.string.eos_ms_account_deletion_subline)
        } else {
            imageView.setImageResource(R.drawable.eos_ui_ic_checkmark_border)
            imageView.imageTintList = ThemeUtils.resolveColorStateList(R.attr.eosUiColorSuccess, requireContext())
            headline.setText(R.string.eos_ms_account_deletion_success_headline)
            subline.setText(R.string.eos_ms_account_deletion_success_subline)
        }
        // In the confirm layout the note and delete button are visible and the back button is
        // gone. After deletion the reverse holds, because isGone takes the same flag.
        note.isVisible = showInitialState
        button.isVisible = showInitialState
        backButton.isGone = showInitialState
    }

    /**
     * Returning false lets this screen open without the user being signed in.
     */
    override fun isAuthenticationRequired(): Boolean {
        return false
    }

    override fun setupNavigation() {
        super.setupNavigation()
        // The navigation bar is hidden, but the headline is still set to the delete-account option
        // label.
        navigationController.hide()
        navigationController.setHeadline(getString(R.string.eos_ms_tickeos_option_delete_account))
    }
}
