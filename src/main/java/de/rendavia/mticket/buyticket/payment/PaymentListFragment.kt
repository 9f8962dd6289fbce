/*
 * Shows the user's payment methods in two lists, one for methods already stored and one for
 * methods that can still be added, and reacts to taps by adding a method, opening its parameter
 * screen or going on to the order summary. Data flows from the flows of PaymentViewModel through
 * the collectors started in onViewCreated into onPaymentListChanged, which splits the list and
 * feeds both adapters. Adding a method can need a browser step, whose result returns through
 * onActivityResult and makes the view model fetch the cart context again. The standalone flag from
 * the arguments is handed to the view model in onCreate, and it decides whether login is required,
 * which addable methods are listed and whether the shared cart context is updated. Injection in
 * onAttach must come before the first use of viewModel, and the views from onCreateView must exist
 * before the collectors touch them.
 */
package de.rendavia.mticket.buyticket.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.rendavia.mticket.BaseFragment
import de.rendavia.mticket.FeatureChecker
import de.rendavia.mticket.buyticket.summary.SummaryFragment
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.customtabs.CustomtabsAccessor
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.dialog.CustomInfoDialog
import de.rendavia.mticket.fragment.context.CartContextStorage
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionFragment
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.magnes.MagnesAccessor
import de.rendavia.mticket.model.BrowserData
import de.rendavia.mticket.model.payment.Payment
import de.rendavia.mticket.model.payment.PaymentMethodAddRequestBody
import de.rendavia.mticket.model.payment.PaymentMethodAddResponse
import de.rendavia.mticket.model.payment.PaymentMethodSetDefaultResponse
import de.rendavia.mticket.modelutils.BlockUtils
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory

import de.tickeos.mobile.android.R

import eos.uptrade.ui_components.EosUiEmptyCard
import eos.uptrade.ui_components.EosUiText

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * Fragment to show the MobileShop payment list.
 */
class PaymentListFragment : BaseFragment, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        const val TAG = "PaymentListFragment"

        /**
         * Request codes that onActivityResult uses to tell the browser step of an add apart from a
         * return from the parameter screen.
         */
        private const val REQUEST_BROWSER_PAYMENT_ADD = 30
        private const val REQUEST_PAYPARAMETER = 31
        /**
         * Public alias for the parameter screen's request code 31.
         */
        const val REQUEST_FIRST_SUB = REQUEST_PAYPARAMETER

        /**
         * Prefixed with the class name so the key stays distinct from other extras; it carries the
         * add request body into the browser interaction bundle.
         */
        private val EXTRA_PAYMENT_ADD_BODY = "${PaymentListFragment::class.java.name}.PAYMENT_ADD_BODY"

        /**
         * Read in onCreate; when the key is absent, as with the no-argument constructor,
         * standalone counts as false.
         */
        private val ARG_STANDALONE = "${PaymentListFragment::class.java.name}.STANDALONE"
    }

    /**
     * The factory lambda runs on first access, so viewModel must not be read before onAttach has
     * injected viewModelFactoryProvider.
     */
    private val viewModel by viewModels<PaymentViewModel> { viewModelFactoryProvider }

    @Inject
    lateinit var viewModelFactoryProvider: MobileShopViewModelFactory

    /**
     * Shared cart state; this fragment writes the chosen payment and the refreshed method list
     * into it, but only outside standalone mode.
     */
    @Inject
    lateinit var cartContextStorage: CartContextStorage

    /**
     * The lateinit views and both adapters are set in onCreateView; onResume dereferences the
     * stored adapter with !!, so it relies on the view having been created.
     */
    private lateinit var mEmptyView: EosUiEmptyCard
    private lateinit var paymentRefreshLayout: SwipeRefreshLayout
    private var storedPaymentListAdapter: StoredPaymentListAdapter? = null
    private var availablePaymentListAdapter: AvailablePaymentListAdapter? = null

    private lateinit var storedPaymentList: RecyclerView

    private lateinit var availablePaymentList: RecyclerView

    private lateinit var availablePaymentsSubtitle: EosUiText

    /**
     * Public no-argument constructor for Fragment.
     */
    constructor()

    /**
     * Storing the flag in the arguments lets it survive when the system recreates the fragment
     * through the no-argument constructor.
     */
    constructor(standalone: Boolean) : super() {
        initArguments().putBoolean(ARG_STANDALONE, standalone)
    }

    /**
     * Methods that are already stored are skipped. A method with visible layout fields goes to the
     * parameter screen so the user can fill them in. In every other case the hidden fields are
     * written into the map and the add request is sent at once.
     */
    private fun addPayment(payment: Payment) {
        if (payment.isStored) {
            // only store missing payments
            return
        }

        if (payment.hasLayoutBlocks()) {
            val layoutBlocks = payment.layoutBlocks
            if (BlockUtils.containsVisibleFields(layoutBlocks)) {
                // show Parameter fragment
                showPaymentParameterFragment(payment)
            } else {
                val button = HashMap<String, String>(3)
                PaymentUtil.fillHiddenFields(mActivity, payment, button)
                viewModel.addPayment(PaymentMethodAddRequestBody(payment.id, button))
            }
        } else {
            val button = HashMap<String, String>(3)
            PaymentUtil.fillHiddenFields(mActivity, payment, button)
            viewModel.addPayment(PaymentMethodAddRequestBody(payment.id, button))
        }
    }

    /**
     * Both paths put the original request body into a bundle so it is still there when the browser
     * step reports back under REQUEST_BROWSER_PAYMENT_ADD. For type "browser", a PayPal token
     * first initialises Magnes, the done URI is registered with the activity, and a custom tab
     * opens the redirect URL. If paymentDoneUri is null, nothing is registered. Any other type
     * opens the in-app BrowserInteractionFragment, targeted back at this fragment.
     */
    private fun handleBrowserData(browserData: BrowserData, initialBody: PaymentMethodAddRequestBody) {
        val getInteractionFragmentBundle = Bundle()
        getInteractionFragmentBundle.putParcelable(EXTRA_PAYMENT_ADD_BODY, initialBody)

        if ("browser" == browserData.type) {
            if (browserData.paypalToken != null) {
                MagnesAccessor.getInstance().init(requireContext(), browserData.paypalToken)
            }
            initialBody.paymentDoneUri?.let {
                mActivity.putBrowserData(it, this, REQUEST_BROWSER_PAYMENT_ADD, getInteractionFragmentBundle)
            }
            CustomtabsAccessor.getInstance().startBrowser(requireActivity(), Uri.parse(browserData.redirectUrl))
        } else {
            val url = mActivity.generateRedirectUrl(browserData, this, REQUEST_BROWSER_PAYMENT_ADD, initialBody)
            val headline = getString(R.string.eos_ms_headline_payment_list)
            val fragment = BrowserInteractionFragment(url.toString(),
                    browserData.doneUrl, browserData.cancelUrl, headline, true)
            fragment.initArguments().putParcelable(EXTRA_EXTRAS, getInteractionFragmentBundle)
            fragment.setTargetFragment(this, REQUEST_BROWSER_PAYMENT_ADD)
            mActivity.eosFragmentManager.performFragmentTransaction(fragment, "BrowserInteractionFragment")
        }
    }

    /**
     * Confirms the new default with an info dialog naming the method, then redraws both lists from
     * the list returned in the response.
     */
    private fun onDefaultPaymentSet(paymentMethodSetDefaultResponse: PaymentMethodSetDefaultResponse) {
        val infoMessage = getString(R.string.eos_ms_info_payment_method_set_default, paymentMethodSetDefaultResponse.paymentMethod.name)
        CustomInfoDialog.build(mActivity, infoMessage)
                .setTitle(R.string.eos_ms_menu_set_default)
                .show()

        val list: List<Payment> = paymentMethodSetDefaultResponse.paymentList
        onPaymentListChanged(list)
    }

    /**
     * If the response carries browser data, adding continues in the browser. Otherwise the lists
     * are redrawn. In checkout mode, exactly one stored method means the cart takes it and the
     * flow moves on to the summary. For example, a response with three methods of which one is
     * stored goes to the summary, while two stored keeps the user on this list.
     */
    private fun onPaymentAdded(requestBody: PaymentMethodAddRequestBody, paymentAddResponse: PaymentMethodAddResponse) {
        if (paymentAddResponse.hasBrowserData()) {
            handleBrowserData(paymentAddResponse.browserData, requestBody)
        } else {
            var storedPaymentCount = 0
            for (p in paymentAddResponse.paymentList) {
                if (p.isStored) {
                    storedPaymentCount++
                }
            }
            onPaymentListChanged(paymentAddResponse.paymentList)

            if (storedPaymentCount == 1 && !viewModel.isCalledStandalone.value) {
                cartContextStorage.cartContext.payment = paymentAddResponse.paymentMethod
                showSummaryFragment(paymentAddResponse.paymentMethod)
            }
        }
    }

    /**
     * Splits the methods by isStored, so stored ones go to the first adapter and the rest to the
     * second. An empty stored list is reported to tracking and shows the empty card.
     */
    private fun onPaymentListChanged(paymentList: List<Payment>) {
        if (paymentList.isNotEmpty() && !viewModel.isCalledStandalone.value) {
            updatePaymentListInCartContext(paymentList)
        }

        // split payment list
        val storedOptionsToSet: MutableList<Payment> = ArrayList()
        val nonStoredOptionsToSet: MutableList<Payment> = ArrayList()
        for (payment in paymentList) {
            if (payment.isStored) {
                storedOptionsToSet.add(payment)
            } else {
                nonStoredOptionsToSet.add(payment)
            }
        }

        storedPaymentListAdapter?.submitList(storedOptionsToSet)
        if (storedOptionsToSet.isNotEmpty()) {
            mEmptyView.visibility = View.GONE
        } else {
            Tracking.getTracker().trackErrorEvent("global", getString(R.string.eos_ms_error_no_payment_methods))
            mEmptyView.visibility = View.VISIBLE
        }

        // add elements to missing payment adapter
        if (viewModel.isCalledStandalone.value) {
            // In standalone mode only methods with isStorableStandalone are offered. For example,
            // non-stored [A storable, B not] lists just A here, while checkout mode lists both A
            // and B.
            val secondList: MutableList<Payment> = ArrayList()
            for (payment in nonStoredOptionsToSet) {
                if (payment.isStorableStandalone) {
                    secondList.add(payment)
                }
            }
            if (secondList.isNotEmpty()) {
                availablePaymentsSubtitle.visibility = View.VISIBLE
            } else {
                availablePaymentsSubtitle.visibility = View.GONE
            }
            // An empty list too, so no method stays listed as available once stored.
            availablePaymentListAdapter?.submitList(secondList)
        } else {
            if (nonStoredOptionsToSet.isNotEmpty()) {
                availablePaymentsSubtitle.visibility = View.VISIBLE
            } else {
                availablePaymentsSubtitle.visibility = View.GONE
            }
            availablePaymentListAdapter?.submitList(nonStoredOptionsToSet)
        }
    }

    /**
     * Every tap is tracked with the method id before it is dispatched.
     */
    private fun selectPayment(option: Payment) {
        Tracking.getTracker().trackListItemEvent(getString(R.string.eos_ms_tickeos_tracking_payment_list_listitem_payment), option.id)

        // Standalone: a stored method opens its parameter screen, a storable one is added, and
        // anything else is only logged.
        if (viewModel.isCalledStandalone.value) {
            if (option.isStored) { // -> select stored option
                showPaymentParameterFragment(option)
            } else if (option.isStorableStandalone) {// -> select not stored option
                addPayment(option)
            } else {
                LogCat.e(TAG, "selectPayment: no action for payment $option")
            }
        } else {
            // Checkout: only a non-stored, storable method is added; every other tap takes that
            // method straight to the summary.
            if (!option.isStored && option.isStorableStandalone) {
                addPayment(option)
            } else {
                // -> fallback for all other options. try to stored payment in cartContext
                showSummaryFragment(option)
            }
        }
    }

    /**
     * The parameter screen is targeted with REQUEST_PAYPARAMETER, so returning from it reloads the
     * list in onActivityResult.
     */
    private fun showPaymentParameterFragment(payment: Payment) {
        val fragment = PaymentParameterFragment(payment, viewModel.isCalledStandalone.value)
        fragment.setTargetFragment(this, REQUEST_PAYPARAMETER)
        eosFragmentManager.performFragmentTransaction(fragment, "PaymentParameterFragment")
    }

    /**
     * If a SummaryFragment is already on the back stack, it receives the payment and the stack is
     * popped back to it. Otherwise a cart context copy with the payment replaces the stored one,
     * and a new summary is pushed.
     */
    private fun showSummaryFragment(payment: Payment) {
        val existingFragment = eosFragmentManager.getFragment("SummaryFragment")
        if (null != existingFragment) {
            (existingFragment as SummaryFragment).payment = payment
            eosFragmentManager.popBackStack("SummaryFragment")
        } else {
            cartContextStorage.cartContext = cartContextStorage.cartContext.copy(payment = payment)
            eosFragmentManager.performFragmentTransaction(SummaryFragment(), "SummaryFragment")
        }
    }

    /**
     * The list is replaced only when the cart context already holds payment methods; otherwise the
     * cart is left unchanged.
     */
    private fun updatePaymentListInCartContext(paymentList: List<Payment>) {
        val cartContext = cartContextStorage.cartContext
        if (cartContext.hasPaymentMethods()) {
            cartContext.setPaymentMethods(paymentList)
        }
    }

    /**
     * Login is required only in standalone mode.
     */
    override fun isAuthenticationRequired(): Boolean = viewModel.isCalledStandalone.value

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A browser result other than RESULT_OK is ignored. On success the done URI is removed
            // and the cart context is fetched again, whatever the exact result of the add.
            REQUEST_BROWSER_PAYMENT_ADD -> if (resultCode == Activity.RESULT_OK) {
                mActivity.removeDoneUri(data)
                viewModel.fetchCartContext()
            }
            // The list is reloaded for every result code, since the parameter screen may have
            // changed or removed a method.
            REQUEST_PAYPARAMETER -> viewModel.loadPaymentList()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAttach(context: Context) {
        // Fields are injected before super.onAttach, so they are ready before any later lifecycle
        // step reads viewModel.
        MainComponentLocator.getMainComponent(context).inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key give false.
        viewModel.setStandalone(arguments?.getBoolean(ARG_STANDALONE) ?: false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.eos_ms_fragment_paymentlist, container, false)

        paymentRefreshLayout = view.findViewById(R.id.paymentRefreshLayout)
        paymentRefreshLayout.setColorSchemeColors(EosViewUtils.getThemeColor(requireContext(), R.attr.eosUiColorPrimary))
        mEmptyView = view.findViewById(R.id.payment_list_empty)

        paymentRefreshLayout.setOnRefreshListener(this)

        storedPaymentList = view.findViewById(R.id.storedPaymentList)
        // The item spacing comes from a dimension resource; toInt truncates it to whole pixels.
        storedPaymentList.addItemDecoration(PaymentListDivider(resources.getDimension(R.dimen.eos_ms_eos_payment_list_vertical_element_space).toInt()))
        // The first callback handles a tap and the second makes that method the default; null
        // payments are dropped in both.
        storedPaymentListAdapter = StoredPaymentListAdapter({ payment: Payment? -> payment?.let(::selectPayment) }, { payment: Payment? -> payment?.let(viewModel::setDefaultPayment) })
        storedPaymentList.adapter = storedPaymentListAdapter

        availablePaymentsSubtitle = view.findViewById(R.id.availablePaymentsSubtitle)
        availablePaymentList = view.findViewById(R.id.availablePaymentList)
        // Addable methods only support tapping; there is no default action for them.
        availablePaymentListAdapter = AvailablePaymentListAdapter({ payment: Payment? -> payment?.let(::selectPayment) })
        availablePaymentList.adapter = availablePaymentListAdapter

        return view
    }

    override fun onRefresh() {
        // The spinner itself is driven by the loading collector, not by this callback.
        viewModel.loadPaymentList()
    }

    override fun onResume() {
        super.onResume()

        // Only hides the empty card; showing it is left to onPaymentListChanged.
        if (storedPaymentListAdapter!!.itemCount > 0) {
            mEmptyView.visibility = View.GONE
        }

        FeatureChecker.clearCache()
        Tracking.getTracker().trackPageEvent(context as Activity?, getString(R.string.eos_ms_tickeos_tracking_view_payment_list))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The four collectors run in parallel only while the view is at least STARTED. They are
        // cancelled on stop and started again on start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.paymentResult.collect { event ->
                        // each result is handled only once
                        if (event.hasContent()) {
                            val paymentResult = event.content
                            // Clearing the content marks the event as consumed, so a later
                            // emission of the same event finds hasContent false.
                            event.content = null
                            when (paymentResult) {
                                is PaymentViewModel.PaymentResult.Add -> {
                                    onPaymentAdded(paymentResult.paymentMethodAddRequestBody, paymentResult.paymentAddResponse)
                                }
                                is PaymentViewModel.PaymentResult.SetDefault -> {
                                    onDefaultPaymentSet(paymentResult.paymentSetDefaultResponse)
                                }
                                // This screen removes no payment; the parameter screen does.
                                else -> {}
                            }
                        }
                    }
                }
                launch {
                    viewModel.paymentList.collect {
                        onPaymentListChanged(it)
                    }
                }
                launch {
                    viewModel.loading.collect {
                        // loading counts pending requests, so the spinner shows while any request
                        // is in flight: 2 keeps it on, 0 turns it off.
                        paymentRefreshLayout.isRefreshing = it > 0
                    }
                }
                launch {
                    viewModel.error.collect { event ->
                        // each error is shown only once
                        if (event.hasContent()) {
                            val error = event.content as Throwable
                            event.content = null
                            // The dialog is built from the error's throwable with the fragment's
                            // context.
                            CustomErrorDialog.build(requireContext(), error).show()
                        }
                    }
                }
            }
        }
    }

    override fun setupNavigation() {
        // Sets the payment list headline and then hides the navigation.
        navigationController.setHeadline(getString(R.string.eos_ms_headline_payment_list))
        navigationController.hide()
    }
}
