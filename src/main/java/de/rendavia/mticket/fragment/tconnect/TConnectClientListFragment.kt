/*
 * Shows the list of layout blocks published by TConnectClientListViewModel and lets the user start
 * a revocation from them. While the fragment is at least STARTED, onCreate collects three view
 * model flows: the block list, one-off error events and a loading flag. These collectors write to
 * the views bound in onCreateView. Each list rebuilds the block views and replaces the field
 * handler. The "tconnect_revoke" action reads that handler's values into a JsonObject and passes
 * it to revokeAccess.
 */
package de.rendavia.mticket.fragment.tconnect

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.rendavia.mticket.BaseFragment
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.product.BaseLayoutBlock
import de.rendavia.mticket.view.FieldHandler
import de.rendavia.mticket.view.GeneralFieldHandler
import de.rendavia.mticket.view.LayoutBlockManager
import de.rendavia.mticket.view.viewtypes.ViewType
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory
import de.tickeos.mobile.android.R
import com.google.gson.JsonObject
import javax.inject.Inject
import kotlinx.coroutines.launch

class TConnectClientListFragment : BaseFragment() {
    @Inject
    lateinit var viewModelFactoryProvider: MobileShopViewModelFactory

    /**
     * The factory lambda reads viewModelFactoryProvider only when viewModel is first accessed, so
     * that access must come after onAttach has injected the factory.
     */
    val viewModel: TConnectClientListViewModel by viewModels(factoryProducer = { viewModelFactoryProvider })

    /**
     * Stays null until the first list is collected, and is replaced on every later list.
     */
    private var mFieldHandler: FieldHandler? = null
    private lateinit var mBlockContainer: ViewGroup
    private lateinit var mEmptyView: LinearLayout
    lateinit var mSpinner: ProgressBar

    override fun isAuthenticationRequired(): Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here so the lateinit factory is set before onCreate's collectors touch
        // viewModel.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection starts on each onStart and is cancelled on onStop. Because onCreateView
            // runs before onStart, the lateinit views are bound before any collector writes to
            // them.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.tConnectList.collect { list ->
                        setBlocks(list)
                    }
                }

                launch {
                    viewModel.error.collect { event ->
                        if (event.hasContent()) {
                            // consume the event so the error is shown only once
                            val throwable = event.content as Throwable
                            event.content = null
                            CustomErrorDialog.build(requireContext(), throwable).show()
                        }
                    }
                }
                launch {
                    viewModel.loading.collect { isLoading ->
                        mSpinner.visibility = if (isLoading) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.eos_ms_tickeos_fragment_tconnectlist,
            container,
            false
        )

        mBlockContainer = view.findViewById(R.id.blocks)
        mEmptyView = view.findViewById(R.id.empty)
        mSpinner = view.findViewById(R.id.spinner_loading)

        return view
    }

    override fun onStart() {
        super.onStart()
        navigationController.hide()
        navigationController.setHeadline(R.string.eos_ms_tickeos_headline_tconnect_permissions)
    }

// ---------------------------------------------------------
// -- Actions / Requests
// ---------------------------------------------------------

    override fun performFieldAction(action: String, viewType: ViewType) {
        // Only "tconnect_revoke" is handled here; every other action falls through to the base
        // fragment.
        when (action) {
            "tconnect_revoke" -> requestRevocation()
            else -> super.performFieldAction(action, viewType)
        }
    }

// ---------------------------------------------------------
// -- Internals
// ---------------------------------------------------------

    private fun requestRevocation() {
        // If no block list has been received yet, the handler is null and the revoke action does
        // nothing.
        mFieldHandler?.let { handler ->
            val fieldValues = JsonObject()
            handler.putFieldValues(fieldValues, false, false)

            viewModel.revokeAccess(fieldValues)
        }
    }

// ---------------------------------------------------------
// -- Callbacks
// ---------------------------------------------------------

    private fun setBlocks(blocks: List<BaseLayoutBlock>) {
        // An empty list shows the empty view and hides the container, but the code below still
        // clears the container and installs a handler over zero blocks.
        if (blocks.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
            mBlockContainer.visibility = View.GONE
        } else {
            mEmptyView.visibility = View.GONE
            mBlockContainer.visibility = View.VISIBLE
        }

        // Clearing old views first keeps repeated emissions from stacking blocks. Replacing the
        // handler below means a revocation reads only fields of the current blocks.
        mBlockContainer.removeAllViews()
        val blockManager = LayoutBlockManager(this, mBlockContainer, false)
        blockManager.addBlocks(blocks)
        mFieldHandler = GeneralFieldHandler(context, blockManager.blocks, null)
    }

    companion object {
        private const val TAG = "TConnectClientListFragment"
    }
}
