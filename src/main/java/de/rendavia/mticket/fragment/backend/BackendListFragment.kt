/*
 * Screen that lists backends, with a search field that filters them by text. Dagger injection in
 * onAttach supplies the assisted factory, which onCreateView then uses to obtain the ViewModel, so
 * onAttach must run first. onCreateView also registers the fragment for backend-change events,
 * wires text changes to filterBackends and attaches the adapter. onViewCreated pushes each
 * filtered list into the adapter and logs errors. A row click opens the backend-selection dialog,
 * and the change listener removes itself once a change succeeds or fails.
 */
package de.rendavia.mticket.fragment.backend

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import de.rendavia.mticket.BaseFragment
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.helper.BackendChangeEventListener
import de.rendavia.mticket.helper.BackendChangeHelper
import de.rendavia.mticket.helper.Helper
import de.tickeos.mobile.android.R

import eos.uptrade.ui_components.EosUiSearchField

import javax.inject.Inject

class BackendListFragment : BaseFragment(), BackendChangeEventListener, BackendListItemCallback,
    TextWatcher {

    /**
     * Assigned in onCreateView; onViewCreated and afterTextChanged read it, so both depend on
     * onCreateView having run first.
     */
    lateinit var viewModel: BackendListViewModel

    @Inject
    lateinit var viewModelFactoryProvider: BackendListViewModelModule.BackendListViewModelFactory

    /**
     * Created with the fragment and kept when the view is recreated; the fragment itself serves as
     * the row click callback.
     */
    private val adapter = BackendListAdapter(this)

    /**
     * Returning false lets this screen open without authentication.
     */
    override fun isAuthenticationRequired(): Boolean {
        return false
    }

    /**
     * The listener unregisters after a single outcome, whether error or success, so each
     * registration reacts at most once.
     */
    override fun onBackendChangeError(throwable: Throwable) {
        BackendChangeHelper.removeBackendChangeEventListener(this)
    }

    override fun onBackendChanged(oldBackend: String?, newBackend: String?) {
        BackendChangeHelper.removeBackendChangeEventListener(this)
    }

    override fun onClick(backend: Backend) {
        BackendManager.showBackendSelectedDialog(backend, context)
    }

    override fun setupNavigation() {
        navigationController.hide()
        navigationController.setHeadline(R.string.eos_ms_backend)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registered on every view creation; the only removal is in the two change callbacks
        // above.
        BackendChangeHelper.addBackendChangeEventListener(this)

        val view = inflater.inflate(R.layout.eos_ms_fragment_backendlist, container, false)

        val backendInputEditText: EosUiSearchField =
            view.findViewById(R.id.tickeos_backend_input)
        backendInputEditText.setHint(getText(R.string.eos_ms_backend))
        backendInputEditText.getEditText().addTextChangedListener(this)
        // The search field appears only when Helper.isMultibackend() is true.
        if (Helper.isMultibackend()) {
            backendInputEditText.visibility = View.VISIBLE
        } else {
            backendInputEditText.visibility = View.GONE
        }
        // Scoped to this fragment, so an existing ViewModel survives configuration changes and the
        // factory runs only when none is stored.
        viewModel = ViewModelProvider(this, BackendListViewModelModule.provideFactory(viewModelFactoryProvider))[BackendListViewModel::class.java]

        val recyclerView = view.findViewById<RecyclerView>(R.id.backendListview)
        recyclerView.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not stack duplicates.
        viewModel.backendList.observe(viewLifecycleOwner) { data ->
            adapter.submitList(data)
        }
        viewModel.error.observe(viewLifecycleOwner) {
            LogCat.e(TAG, it.message)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onCreateView, which reads viewModelFactoryProvider.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Sends the whole current text on each change, and clearing the field passes an empty filter,
     * which lists every backend.
     */
    override fun afterTextChanged(s: Editable?) {
        val enteredBackend = s.toString()
        viewModel.filterBackends(enteredBackend)
    }

    companion object {
        const val TAG = "BackendListFragment"
    }
}
