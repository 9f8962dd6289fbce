/*
 * Drives the checkout summary for the current cart. It prices the cart through SummaryViewModel,
 * inflates the returned summary blocks as form fields, and builds a buy button that suits the
 * selected payment. A price request is assembled in executeCartPriceRequest, and its result comes
 * back on the view model's cartContext flow, which is collected in onCreate. Each new context
 * makes handleCartValidityInfo rebuild the fields and mFieldHandler, and setupNavigation then
 * rebuild the button. Buying reads the field values back as JSON, merges cart, transaction key and
 * total price into them, and passes the body to executeBuyRequest. mFieldHandler and
 * mNavigationButton are replaced on every rebuild, so every method reads whichever instance is
 * current.
 */
package de.rendavia.mticket.buyticket.summary

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import de.rendavia.mticket.BaseFragment
import de.rendavia.mticket.BaseMessageFragment
import de.rendavia.mticket.FeatureChecker
import de.rendavia.mticket.TickeosLibraryResourceDownloadListener
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.buyticket.payment.PaymentUtil
import de.rendavia.mticket.buyticket.productlist.ProductListFragment
import de.rendavia.mticket.buyticket.productlist.ProductListPagerFragment
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.dialog.CustomInfoDialog
import de.rendavia.mticket.fragment.context.CartContext
import de.rendavia.mticket.fragment.context.CartContextStorage
import de.rendavia.mticket.fragment.dashboard.DashboardFragment
import de.rendavia.mticket.googlepay.GooglePayAccessor
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.helper.HapticFeedbackHandler
import de.rendavia.mticket.helper.JWTHelper
import de.rendavia.mticket.helper.ProductNotFoundHelper
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.buy.BuyRequestBody
import de.rendavia.mticket.model.cartprice.CartPriceResponse
import de.rendavia.mticket.model.payment.Payment
import de.rendavia.mticket.model.price.ValidationError
import de.rendavia.mticket.model.product.BaseLayoutBlock
import de.rendavia.mticket.model.product.BaseLayoutField
import de.rendavia.mticket.model.resource.Resource
import de.rendavia.mticket.modelutils.CustomerConsentHelper
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.session.MobileShopAuthType
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefs
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.tracking.TrackingProduct
import de.rendavia.mticket.view.BaseLayoutBlockMerger
import de.rendavia.mticket.view.FieldHandler
import de.rendavia.mticket.view.FieldIdentifier
import de.rendavia.mticket.view.GeneralFieldHandler
import de.rendavia.mticket.view.LayoutBlockManager
import de.rendavia.mticket.view.LayoutFieldManager
import de.rendavia.mticket.view.container.CustomerConsentView
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory
import de.tickeos.mobile.android.R

import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiButtonPayPal

import haf.OnErrorOccurredListener
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import androidx.core.view.MenuProvider

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.launch

class SummaryFragment : BaseMessageFragment(), TickeosLibraryResourceDownloadListener,
    LayoutFieldManager.OnFieldValueChangedListener,
    OnErrorOccurredListener,
    View.OnClickListener {
    /**
     * Created in onCreate from the context, the fragment manager and the cart context provider.
     * onErrorOccurred asks it first whether an HTTP status is handled, and the non-null assertion
     * there relies on onCreate having run.
     */
    private var mProductNotFoundHelper: ProductNotFoundHelper? = null

    /**
     * Filled by the injection in onAttach. Used to remember the e-mail typed by a buyer who is not
     * registered and authenticated as the last login name.
     */
    @Inject
    lateinit var sharedPrefsWrapper: SharedPrefsWrapper

    /**
     * Holds the shared cart context. setPayment stores a copy with the new payment in it,
     * clearCart empties it, and updateBuyButtonText reads payment and price from it.
     */
    @Inject
    lateinit var cartContextStorage: CartContextStorage

    /**
     * Its auth type and purchase confirmation choose the buy button text, the prefill checkbox
     * block and whether a successful login replays the buy tap in onStart.
     */
    @Inject
    lateinit var mobileShopSession: MobileShopSession

    /**
     * Factory for viewModel below. It is injected in onAttach, so viewModel must not be read
     * before the fragment is attached.
     */
    @Inject
    lateinit var viewModelFactoryProvider: MobileShopViewModelFactory

    /**
     * Created lazily on first read. Its cartContext, customerFields, loading and error flows are
     * collected in onCreate only while the fragment is at least started.
     */
    val viewModel: SummaryViewModel by viewModels { viewModelFactoryProvider }

    /**
     * The buy button currently placed in mButtonContainer. It is lateinit and assigned only in
     * setButton, which swaps in a Google Pay, PayPal or primary button on every navigation setup,
     * so state set on an older button does not carry over.
     */
    private lateinit var mNavigationButton: View
    private lateinit var mButtonContainer: ViewGroup
    /**
     * Replaced by inflateLayoutBlocks every time the form is rebuilt. While it is null,
     * getJsonValues returns an empty object, fillFields and buyProducts do nothing, and no payment
     * is written into the form.
     */
    private var mFieldHandler: FieldHandler? = null

    /**
     * Set through setErrors and applied by showErrors in onStart. onStop clears it, so the errors
     * only survive until the next stop.
     */
    private var mValidationErrors: ArrayList<ValidationError>? = null

    /**
     * Shows the customer consent outside the form on backends with inline consent.
     * inflateLayoutBlocks removes the matching fields from the blocks for that reason.
     */
    private lateinit var mCustomerConsentView: CustomerConsentView
    private lateinit var mScrollView: ScrollView
    /**
     * Cleared and refilled with the summary blocks each time inflateLayoutBlocks runs.
     */
    private lateinit var inflationArea: LinearLayout


    /**
     * Builds the price request from the stored body and sends it through the view model. The body
     * first gets the last response's transaction key, then any vouchers entered in the fields, and
     * loses products that checkAndRemoveForgottenProducts drops.
     */
    private fun executeCartPriceRequest() {
        val cartContext = getGlobalCartContext()
        // Copies the key of the last priced response into the body so the next price request
        // carries it. With no response yet, the body keeps whatever key it already had.
        cartContext.cartPriceResponse?.let {
            cartContext.cartPriceRequestBody =
                cartContext.cartPriceRequestBody.copy(
                    transactionKey = it.transactionKey
                )
        }
        // Read only after the copy above, so this is the body that holds the new transaction key.
        val requestBody = cartContext.cartPriceRequestBody
        // Built with mergePayment false, so it reflects only the form values plus inline consent.
        // Cart, transaction key and totals are not merged, and no e-mail is stored.
        val buyRequestBody = createBuyRequestBody(false)
        if (buyRequestBody.hasVouchers()) {
            requestBody.cart.addVouchers(buyRequestBody.vouchers)
        }

        // check if forgotten products were removed
        val forgottenProducts =
            requestBody.checkAndRemoveForgottenProducts(requireContext())
        // A positive count means products were dropped. The dialog only informs the user, and the
        // price request below still goes out with the remaining products.
        if (forgottenProducts > 0) {
            CustomInfoDialog.build(
                requireContext(),
                R.string.eos_ms_dialog_cart_product_was_removed_title,
                R.string.eos_ms_dialog_cart_product_was_removed
            )
                .show()
        }

        // The priced result is not returned here. It arrives on viewModel.cartContext, which the
        // collector set up in onCreate handles.
        viewModel.getCartPrice(requestBody)
    }

    /**
     * Public way to re-price the cart. Also used after the cart is cleared and when the
     * forgotten-products dialog is dismissed.
     */
    fun refreshCart() {
        executeCartPriceRequest()
    }

    /**
     * The listener is set only when the button is shown. A hidden button gets no click handler
     * from here.
     */
    private fun configClearCartButton(view: View, visible: Boolean) {
        val button = view.findViewById<EosUiButton>(R.id.clearCartButton)
        if (visible) {
            button.setOnClickListener(this)
            button.visibility = View.VISIBLE
        } else {
            button.visibility = View.GONE
        }
    }

    /**
     * Same pattern as configClearCartButton. Visibility is decided by the feature checks in
     * onCreateView.
     */
    private fun configAddProductButton(view: View, visible: Boolean) {
        val button = view.findViewById<EosUiButton>(R.id.addProductButton)
        if (visible) {
            button.setOnClickListener(this)
            button.visibility = View.VISIBLE
        } else {
            button.visibility = View.GONE
        }
    }

    /**
     * Both cart buttons share this listener and are told apart by view id. Clicks from any other
     * view are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.addProductButton) {
            addProductToCart()
        } else if (v.id == R.id.clearCartButton) {
            clearCart()
        }
    }

    /**
     * Asks for confirmation first. Cancelling changes nothing. Confirming tracks every requested
     * product as removed, empties the stored context and the view model's context, and prices the
     * cart again.
     */
    private fun clearCart() {
        Tracking.getTracker().trackButtonEvent(
            getString(
                R.string.eos_ms_tickeos_tracking_summary_button_card_clear
            )
        )
        CustomInfoDialog.build(
            requireContext(),
            R.string.eos_ms_dialog_cart_clear_title,
            R.string.eos_ms_dialog_cart_clear
        )
            .setPositiveButton(
                R.string.eos_ms_dialog_set
            ) { _, _ ->
                for (product in cartContextProvider.cartContext.cartPriceRequestBody.cart.products.orEmpty()) {
                    // Each product takes price and currency from the product with the same guid in
                    // the last priced response, so the tracking event carries them. Products with
                    // no match are tracked unchanged.
                    val pricedProduct = cartContextProvider.cartContext.cartPriceResponse
                        ?.cart
                        ?.getProduct(product.guid)
                    if (pricedProduct != null) {
                        product.price = pricedProduct.price
                        product.currency = pricedProduct.currency
                    }
                    // Skipped when the fragment has no context. Tracking fires from the callback
                    // once the tracking product is loaded.
                    context?.let {
                        TrackingProduct.getTrackingProduct(
                            product,
                            it,
                            object : TrackingProduct.TrackingProductLoadedCallback {
                                override fun onTrackingProductLoaded(trackingProduct: TrackingProduct) {
                                    Tracking.getTracker().trackCartEvent(
                                        getString(
                                            R.string.eos_ms_tickeos_tracking_remove_product_from_cart
                                        ),
                                        trackingProduct
                                    )
                                }
                            }
                        )
                    }
                }
                // Both the stored context and the view model's context are emptied before
                // refreshCart sends a new price request.
                cartContextStorage.clearCartContext()
                viewModel.cartContext.value.clearData()
                refreshCart()
            }
            .setNegativeButton(R.string.eos_ms_dialog_cancel, null)
            .show()
    }

    /**
     * Sends the user somewhere to add more products, based on the origin of the product updated
     * most recently in the cart. A custom product list intent always takes precedence. Without
     * one, a timetable origin finishes the activity and any other origin goes to the root screen.
     * Always returns true.
     */
    private fun addProductToCart(): Boolean {
        val activeBackend = BackendManager.getActiveBackend()

        Tracking.getTracker().trackButtonEvent(
            getString(
                R.string.eos_ms_tickeos_tracking_summary_button_card_add
            )
        )

        // Stays direct for an empty or null product list, or when no lastUpdatedInCart is above 0.
        // Example: products updated at 100 (origin timetable) and 250 (origin direct) give direct.
        var mostRelevantOrigin = "direct"
        var latestTimestamp = 0L
        val products = cartContextProvider.cartContext.cartPriceRequestBody.cart.products

        for (product in products.orEmpty()) {
            // The comparison is strict, so when two products share the same timestamp, the earlier
            // one in the list wins.
            if (product.lastUpdatedInCart > latestTimestamp) {
                latestTimestamp = product.lastUpdatedInCart
                mostRelevantOrigin = product.origin
            }
        }

        val customProductListIntent = TickeosLibraryInternal.getProductListIntent()

        // The timetable origin differs only in its fallback: with no custom intent it finishes the
        // hosting activity instead of navigating inside it.
        val comingFromTimetable = "timetable" == mostRelevantOrigin
        if (comingFromTimetable) {

            if (customProductListIntent != null) {
                startProductListActivity(customProductListIntent)
            } else {
                requireActivity().finish()
            }
        } else {
            if (customProductListIntent != null) {
                startProductListActivity(customProductListIntent)
            } else {
                goToRootScreen(activeBackend)
            }
        }
        return true
    }

    /**
     * Starts a copy of the given intent with the active backend key added as an extra, so the
     * caller's intent itself is not changed. Returns false for a null intent or when no activity
     * resolves it; that exception is only logged.
     */
    private fun startProductListActivity(customProductListIntent: Intent?): Boolean {
        var success = false

        if (customProductListIntent == null) return false

        // inject backend parameter
        val intent = Intent(customProductListIntent)
        intent.putExtra(
            "de.rendavia.mticket.TickeosLibrary.BACKEND",
            BackendManager.getActiveBackend().key
        )
        try {
            startActivity(intent)
            success = true
        } catch (e: ActivityNotFoundException) {
            LogCat.stackTrace(TAG, e)
        }
        return success
    }

    /**
     * The dashboard takes precedence when both features are enabled. If this fragment's target
     * fragment is already that screen, the back stack is popped to return to it instead of opening
     * a second copy. With neither feature enabled, nothing happens.
     */
    private fun goToRootScreen(activeBackend: Backend) {
        if (activeBackend.hasFeatureDashboard()) {
            if (targetFragment is DashboardFragment) {
                eosFragmentManager.popBackStack()
            } else {
                startFragment(DashboardFragment(), "DashboardFragment")
            }
        } else if (activeBackend.hasFeatureProductList()) {
            if (targetFragment is ProductListFragment) {
                eosFragmentManager.popBackStack()
            } else {
                var fragment: BaseFragment
                // Backends with favorites get the pager variant, the others the plain list. Both
                // receive origin direct in their arguments.
                if (BackendManager.getActiveBackend().hasFeatureFavorites()) {
                    fragment = ProductListPagerFragment()
                    fragment.initArguments()
                        .putString(
                            "origin",
                            "direct"
                        )
                    eosFragmentManager
                        .performFragmentTransaction(
                            fragment,
                            "ProductListPagerFragment"
                        )
                } else {
                    fragment = ProductListFragment()
                    fragment.initArguments()
                        .putString(
                            "origin",
                            "direct"
                        )
                    eosFragmentManager
                        .performFragmentTransaction(
                            fragment,
                            "ProductListFragment"
                        )
                }
            }
        }
    }

    /**
     * Creates the helper and starts the flow collectors. repeatOnLifecycle cancels them when the
     * fragment stops and starts them again on the next start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mProductNotFoundHelper =
            ProductNotFoundHelper(context, eosFragmentManager, cartContextProvider)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Each cart context rebuilds the form and its errors first, then the
                    // navigation and buy button, then the enabled state, and finally re-applies
                    // saved personal data.
                    viewModel.cartContext.collect { cartContext ->
                        handleCartValidityInfo(cartContext)
                        setupNavigation()
                        updateButtonState()
                        prefillPersonalData()
                    }
                }

                launch {
                    // Writes field JSON from the view model, such as values saved in
                    // onSaveInstanceState or the personal data prefill, into the current fields.
                    // It is dropped while there is no field handler.
                    viewModel.customerFields.collect {
                        fillFields(it)
                    }
                }

                launch {
                    // Applies the loading spinner and enabled state to the current button.
                    // updateBuyButtonText then rebuilds the button through setButton, which
                    // reapplies the loading state.
                    viewModel.loading.collect { loading ->
                        updateBuyButtonLoading(loading)
                        updateButtonState()
                        updateBuyButtonText()
                    }
                }

                launch {
                    // An event is consumed by clearing its content, so a collector that restarts
                    // on the next start does not show the same dialog twice.
                    viewModel.error.collect { oneTimeEvent ->
                        if (!oneTimeEvent.hasContent()) return@collect
                        // each event is shown only once
                        val event = oneTimeEvent.content
                        oneTimeEvent.content = null
                        when (event) {
                            is SummaryEvent.TicketsInCartChangedEvent -> CustomInfoDialog.build(
                                requireContext(),
                                R.string.eos_ms_dialog_cart_product_was_removed_title,
                                R.string.eos_ms_dialog_cart_product_was_removed
                            )
                                .show()

                            is SummaryEvent.TicketsErrorEvent -> CustomInfoDialog.build(
                                requireContext(),
                                event.errorMessage
                            ).show()

                            is SummaryEvent.ThrowableEvent -> CustomErrorDialog.build(
                                requireContext(),
                                event.throwable
                            ).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only on backends with anonymous purchase and prefill enabled, and only when the prefill
     * checkbox preference is true. The stored customer JSON is wrapped under a customer key and
     * handed to the view model. An empty stored string does nothing.
     */
    private fun prefillPersonalData() {
        if (BackendManager.getActiveBackend().hasFeatureAnonymousPurchase() &&
            BackendManager.getActiveBackend().hasFeaturePrefillCustomerDataAtUnregisteredPurchase()
        ) {
            if (SharedPrefs.readBoolean(
                    requireContext(),
                    MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA,
                    false
                )
            ) {
                // Prefill personal data if the prefill checkbox has been checked
                val prefsField = SharedPrefs.readString(
                    requireContext(),
                    MobileShopPrefKey.UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL,
                    ""
                )
                if (prefsField != "") {
                    try {
                        val customerJson = JsonObject()
                        // Malformed text makes parseString throw a JsonParseException subtype, and
                        // a JSON value that is not an object makes getAsJsonObject throw
                        // IllegalStateException. Both are logged below and no fields change.
                        customerJson.add("customer", JsonParser.parseString(prefsField).getAsJsonObject())
                        viewModel.setCustomerFields(customerJson)
                    } catch (dx: JsonParseException) {
                        LogCat.e(
                            TAG,
                            "onAttach: read CartContext from Prefs failed after update. Exception: " + dx
                        )
                    } catch (dx: IllegalStateException) {
                        LogCat.e(
                            TAG,
                            "onAttach: read CartContext from Prefs failed after update. Exception: " + dx
                        )
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout, binds the views used later, registers the menu and sets up the two cart
     * buttons. The buy button is not created here; setButton creates it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState)
        setMenuItems()

        val view = inflater.inflate(R.layout.eos_ms_fragment_summary, container, false)

        mScrollView = view.findViewById(R.id.scrollView)
        mButtonContainer = view.findViewById(R.id.navigation_button_container)
        mCustomerConsentView = view.findViewById(R.id.customer_consent_view)
        inflationArea = view.findViewById(R.id.tickeos_summary_inflation_area)

        // Determine state of add and clear cart buttons
        val shoppingCartFeatureEnabled = BackendManager.getActiveBackend().hasFeatureShoppingCart()
        val customProductListIntent = TickeosLibraryInternal.getProductListIntent()
        val dashboardComponentFeatureEnabled =
            BackendManager.getActiveBackend().hasFeatureDashboard()
        val productListFeatureEnabled = BackendManager.getActiveBackend().hasFeatureProductList()

        // Adding a product is offered only on shopping-cart backends that have somewhere to send
        // the user: a custom product list intent, a dashboard or a product list. Clearing the cart
        // needs only the shopping-cart feature.
        val showAddProductButton = shoppingCartFeatureEnabled &&
                (customProductListIntent != null || dashboardComponentFeatureEnabled || productListFeatureEnabled)

        configAddProductButton(view, showAddProductButton)
        configClearCartButton(view, shoppingCartFeatureEnabled)
        // Runs here as well as on every cart context, so saved personal data reaches the view
        // model before the first price result arrives.
        prefillPersonalData()
        return view
    }

    /**
     * Registers for resource downloads and injects the fields before super.onAttach. Injected
     * members such as viewModelFactoryProvider therefore exist for the rest of the lifecycle.
     * onDetach removes the listener again.
     */
    override fun onAttach(context: Context) {
        TickeosLibraryInternal.addResourceDownloadListener(this)

        MainComponentLocator.getMainComponent(context).inject(this)
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        TickeosLibraryInternal.removeResourceDownloadListener(this)
    }

    /**
     * The menu provider is bound to the view lifecycle and active from STARTED, so it goes away
     * with the view. Selecting any item returns true without further action.
     */
    private fun setMenuItems() {
        val menuProvider: MenuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
                inflater.inflate(R.menu.eos_ms_product_cart, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return true
            }

            override fun onPrepareMenu(menu: Menu) {
                // Nothing to do here
            }

            override fun onMenuClosed(menu: Menu) {
                // Nothing to do here
            }
        }

        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    override fun getInlineMessageType(): String {
        return "inline_cart"
    }

    /**
     * Hides the shared navigation controller, sets the headline and rebuilds the buy button
     * through updateBuyButtonText.
     */
    override fun setupNavigation() {
        navigationController.hide()
        setHeadline()
        updateBuyButtonText()
    }

    /**
     * The summary is shown without login. A login result is picked up by the listener registered
     * in onStart.
     */
    override fun isAuthenticationRequired(): Boolean {
        return false
    }

    /**
     * Applies errors kept from setErrors, then listens for login results on the underlying
     * fragment manager. A successful login replays a tap on the current buy button, but only if
     * the user had already confirmed the purchase.
     */
    override fun onStart() {
        super.onStart()
        showErrors()
        val fm: FragmentManager = eosFragmentManager.fragmentManager
        fm.setFragmentResultListener("LOGIN_RESULT_REQUEST_KEY", this) { _, bundle ->
            val result = bundle.getString("LOGIN_RESULT_BUNDLE_KEY")
            if ("LOGIN_SUCCESS" == result) {
                // Reenter purchase process
                if (mobileShopSession.hasUserConfirmedPurchase()) {
                    // Runs the click listener set in updateButtonText, which tracks the tap and
                    // calls buyProducts just as a user tap would.
                    mNavigationButton.callOnClick()
                }
            }
        }
    }

    /**
     * Errors stored by setErrors last for one start at most.
     */
    override fun onStop() {
        mValidationErrors = null
        super.onStop()
    }

    /**
     * Each resume replays activity results deferred while paused, removes forgotten products and
     * prices the cart again, then tracks the page view. The cast requires the context to be an
     * Activity.
     */
    override fun onResume() {
        super.onResume()
        replayDeferredActivityResults()
        containsOldProductsCheck()
        executeCartPriceRequest()
        Tracking.getTracker().trackPageEvent(
            context as Activity,
            getString(R.string.eos_ms_tickeos_tracking_view_summary)
        )
    }

    /**
     * A result that arrives while the fragment is not resumed is deferred and replayed from
     * onResume. A null data intent is replaced by an empty one so extras can always be added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var data = data
        data = data ?: Intent()
        if (!isResumed) {
            deferActivityResult(requestCode, resultCode, data)
            return
        }

        // Only these codes with RESULT_OK get the full buy body, including payment, cart and
        // transaction key. REQUEST_BUY_BY_DONE_URL only switches the button to loading, whatever
        // the result code.
        if ((requestCode == REQUEST_MOBILEPAY_PAYMENT || requestCode == REQUEST_GOOGLE_PAY) && resultCode == Activity.RESULT_OK) {
            val bundle = Bundle()
            // Merging needs a priced response, because createBuyRequestBody(true) reads its
            // transaction key and total price.
            putBuyData(createBuyRequestBody(true), bundle)
            data.putExtra(BaseFragment.EXTRA_EXTRAS, bundle)
        } else if (requestCode == REQUEST_BUY_BY_DONE_URL) {
            updateBuyButtonLoading(true)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Saves the current field values, including checkbox states, in the view model so the
     * customerFields collector can fill them back into a rebuilt form.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        viewModel.setCustomerFields(getJsonValues(true))
        super.onSaveInstanceState(outState)
    }

    /**
     * The helper gets the status first. Only a status it does not handle opens an error dialog.
     */
    override fun onErrorOccurred(status: HttpResponseStatus) {
        if (!mProductNotFoundHelper!!.handleResponseStatus(status)) {
            CustomErrorDialog.build(requireContext(), status).show()
        }
    }

    /**
     * Deserialises the form values, without checkbox entries, into a BuyRequestBody. With
     * mergePayment it also adds the cart plus the transaction key and total price of the priced
     * response, which must then exist. For users not registered and authenticated, the entered
     * e-mail is stored as the last login name. Inline consent is accepted on the body whenever the
     * backend shows consent inline and a response exists.
     */
    private fun createBuyRequestBody(mergePayment: Boolean): BuyRequestBody {
        val buyRequest = GsonUtils.getGson()
            .fromJson(
                getJsonValues(false),
                BuyRequestBody::class.java
            )
        val cartPriceRequestBody = cartContextProvider.cartContext.cartPriceRequestBody
        val cartPriceResponse = cartContextProvider.cartContext.cartPriceResponse
        if (mergePayment) {
            buyRequest.fillWithCart(cartPriceRequestBody.cart)
            buyRequest.transactionKey = cartPriceResponse!!.transactionKey
            buyRequest.totalPrice = cartPriceResponse.cart.totalPrice
            if (!mobileShopSession.isRegisteredAndAuthenticated()) {
                // Nothing is stored when there is no email entry. When there is one, the cast
                // requires it to be a String.
                buyRequest.customerFields
                    .get("email")?.let {
                        sharedPrefsWrapper.putStringPreference(
                            MobileShopPrefKey.LAST_LOGIN_ATTEMPT_USERNAME,
                            it as String
                        )
                    }
            }
        }
        // Customer Consent inline add to every request independent whether is payment required or not
        if (BackendManager.getActiveBackend().hasFeatureShowCustomerConsentInline() &&
            cartPriceResponse != null
        ) {
            // inflateLayoutBlocks removed the consent fields from the form, so they are not in the
            // field values. They are accepted here from the summary blocks of the response
            // instead.
            cartPriceResponse.cart?.summary?.let { summary ->
                CustomerConsentHelper.acceptCustomerConsent(
                    buyRequest,
                    summary.layoutBlocks,
                    true
                )
            }
        }

        return buyRequest
    }

    /**
     * Unlike executeCartPriceRequest, this waits for the dialog to be dismissed before re-pricing.
     * When nothing was removed, it sends no extra request.
     */
    private fun containsOldProductsCheck() {
        // check if forgotten products were removed
        val forgottenProducts = cartContextProvider.cartContext.cartPriceRequestBody
            .checkAndRemoveForgottenProducts(requireContext())
        if (forgottenProducts > 0) {
            CustomInfoDialog.build(
                requireContext(),
                R.string.eos_ms_dialog_cart_product_was_removed_title,
                R.string.eos_ms_dialog_cart_product_was_removed
            )
                .setOnDismissListener { refreshCart() }
                .show()
        }
    }

    /**
     * Does nothing unless both a field handler and stored errors exist. Otherwise it marks the
     * fields and scrolls the scroll view to an error field.
     */
    fun showErrors() {
        val fieldHandler = mFieldHandler ?: return

        val validationErrors = mValidationErrors ?: return

        fieldHandler.setErrors(validationErrors)
        EosViewUtils.scrollToErrorField(fieldHandler, mScrollView)
    }

    /**
     * Writes the payment into the form as JSON under payment_method.payment_choice, then fills the
     * hidden payment fields. Gson serialises a null payment as JSON null, so the choice is filled
     * with null.
     */
    private fun fillPaymentChoice(payment: Payment?) {
        if (mFieldHandler != null) {
            val json = JsonObject()
            val paymentMethodBlock = JsonObject()
            val paymentDataJson = GsonUtils.getGson().toJsonTree(payment)
            paymentMethodBlock.add("payment_choice", paymentDataJson)
            json.add("payment_method", paymentMethodBlock)
            mFieldHandler!!.fillFields(json)
        }
        fillHiddenPaymentFields(payment)
    }

    /**
     * PaymentUtil fills a name-to-value map. Each name is looked up as a field in the
     * payment_method block; a field that is not found is logged and skipped.
     */
    private fun fillHiddenPaymentFields(payment: Payment?) {
        if (mFieldHandler != null) {
            val mapping: MutableMap<String, String> = HashMap()
            PaymentUtil.fillHiddenFields(mActivity, payment, mapping)

            for ((fieldName, fieldVal) in mapping) {
                val blockName = "payment_method"
                val field = mFieldHandler!!.findField(FieldIdentifier(null, blockName, fieldName))
                if (field != null) {
                    field.viewType.value = fieldVal
                } else {
                    LogCat.e(
                        TAG,
                        "fillHiddenPaymentFields  field=$fieldName not found"
                    )
                }
            }
        }
    }

    /**
     * Applies any response errors, rebuilds the form from the copied summary blocks (none when
     * there is no response), fills the selected payment into the new fields and recomputes the
     * enabled state of the buy button.
     */
    internal fun handleCartValidityInfo(cartContext: CartContext) {
        val cartPriceResponse = cartContext.cartPriceResponse
        if (cartPriceResponse != null) {
            showCartErrors(cartPriceResponse)
        }
        inflateLayoutBlocks(
            blocks = cartContext.cartPriceResponse?.cart?.summary?.layoutBlocksCopied
                ?: emptyList(),
            payment = cartContext.payment
        )
        fillPaymentChoice(cartContext.payment)
        updateButtonState()
    }

    private fun inflateLayoutBlocks(blocks: List<BaseLayoutBlock>, payment: Payment?) {
        // Every merge step below returns a new list that replaces the working list, and the views
        // already inflated are cleared before rebuilding.
        var blocks = ArrayList(blocks)
        inflationArea.removeAllViews()

        // payment must be merged in separate blocks (payment.fee is only representative)
        blocks = ArrayList(BaseLayoutBlockMerger.mergePaymentBlocks(blocks, payment))
        // Payment blocks are merged even when the payment is null, but fee blocks only when a
        // payment exists, because they need payment.fee.
        if (payment != null) {
            blocks = ArrayList(BaseLayoutBlockMerger.mergePaymentFeeBlocks(blocks, payment.fee))
        }

        if (BackendManager.getActiveBackend().hasFeatureAnonymousPurchase() &&
            BackendManager.getActiveBackend()
                .hasFeaturePrefillCustomerDataAtUnregisteredPurchase()
        ) {
            // The prefill checkbox block is added only for sessions with no authentication.
            if (mobileShopSession.authType == MobileShopAuthType.NONE) {
                // create checkbox block for unregistered customer to prefill from user personal data
                blocks = ArrayList(BaseLayoutBlockMerger.mergeCustomerDataPrefillCheckbox(context, blocks))
            }
        }

        // precompute required customer consent fields
        val requiredCustomerConsentFields =
            CustomerConsentHelper.getCustomerConsentFields(blocks, true)

        // The consent fields were already collected from all blocks before this loop, so removing
        // them block by block does not change that list.
        val layoutBlockManager = LayoutBlockManager(this, inflationArea, false)
        for (block in blocks) {
            // The customer consent will be inflated over the customer consent view.
            if (BackendManager.getActiveBackend().hasFeatureShowCustomerConsentInline()) {
                removeRequiredCustomerConsent(block, requiredCustomerConsentFields)
            }
            val fields = block.fields
            // Blocks left with no fields, for example after their consent fields were removed, are
            // not inflated.
            if (fields.isNotEmpty()) {
                layoutBlockManager.addBlock(block)
            }
        }
        // Created after every block has been added, over the blocks the manager holds, and
        // receives this fragment. Earlier handlers are replaced.
        mFieldHandler = GeneralFieldHandler(
            activity,
            layoutBlockManager.blocks,
            null,
            this
        )

        // refresh options menu
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * Removes from the block's own field list every listed consent field it contains, changing
     * that block in place. Returns true if at least one was removed.
     */
    private fun removeRequiredCustomerConsent(
        block: BaseLayoutBlock,
        requiredCustomerConsentFields: List<BaseLayoutField>
    ): Boolean {
        var hasConsent = false
        val fields = block.fields
        for (field in requiredCustomerConsentFields) {
            if (fields.remove(field)) {
                hasConsent = true
            }
        }
        return hasConsent
    }

    /**
     * Applies cart-level errors first, then summary errors, to the current field handler. Nothing
     * happens when there is no cart or no handler, and a null summary error list counts as empty.
     */
    private fun showCartErrors(pricingResponse: CartPriceResponse?) {
        if (pricingResponse == null) {
            return
        }
        val cart = pricingResponse.cart
        val fieldHandler = mFieldHandler
        if (cart != null && fieldHandler != null) {
            if (cart.hasErrors()) {
                fieldHandler.setErrors(cart.errors)
            }

            var errors = cart.getSummary()?.getErrors()
            if (errors == null) {
                errors = emptyList()
            }
            if (errors.isNotEmpty()) {
                fieldHandler.setErrors(errors)
            }
        }
    }

    /**
     * Stores a context copy that holds the new payment and fills that payment into the form. The
     * buy button is not rebuilt here.
     */
    fun setPayment(payment: Payment?) {
        cartContextStorage.cartContext = cartContextStorage.cartContext.copy(payment = payment)
        fillPaymentChoice(payment)
    }

    /**
     * Set the text for the "Buy" button. Distinguish between logged-in and non-logged-in user.
     */
    private fun updateBuyButtonText() {
        val buyParamCollection = BuyButtonParameters()
        val selectedPayment = cartContextStorage.cartContext.payment
        // For AUTHORIZATION sessions, the logged-in parameters are used when the purchase is not
        // yet confirmed or the JWT is not long lasting. Otherwise, unregistered users included,
        // the text depends on the selected payment, with a buy label without price when none is
        // selected.
        if ((mobileShopSession.authType == MobileShopAuthType.AUTHORIZATION && !mobileShopSession.hasUserConfirmedPurchase()) ||
            (mobileShopSession.authType == MobileShopAuthType.AUTHORIZATION && !JWTHelper.isJWTLongLasting(
                context
            ))
        ) {
            // either ...
            // user is logged-in and has NOT confirmed the purchase before
            // ...or...
            // the user's token is not long lasting
            val startedActivity = activity
            val totalPrice = cartContextStorage.cartContext.cartPriceResponse?.cart?.totalPrice
            buyParamCollection.invokeLoggedIn(
                startedActivity,
                totalPrice,
                cartContextStorage.cartContext.hasOnlyCredits()
            )
        } else {
            // user is logged-in and has confirmed the purchase before
            // ...or...
            // user is NOT logged-in at all
            if (selectedPayment != null) {
                buyParamCollection.invokeUnregistered(
                    selectedPayment,
                    requireActivity(),
                    cartContextProvider,
                    cartContextStorage.cartContext
                )
            } else {
                buyParamCollection.buttonText = getString(R.string.eos_ms_button_buy_without_price)
            }
        }

        // setButton also replaces the button view, so every text update creates a new button.
        setButton(buyParamCollection)
    }

    /**
     * Returns an empty object when there is no field handler yet. Checkbox entries are kept when
     * saving state and left out when building buy requests.
     */
    private fun getJsonValues(keepCheckboxes: Boolean): JsonObject {
        val values = JsonObject()
        if (mFieldHandler != null) {
            mFieldHandler!!.putFieldValues(values, keepCheckboxes, false)
        }
        return values
    }

    /**
     * Re-prices after any product or voucher field changes, and after a fixed field named voucher
     * changes. Changes to other fields send no request.
     */
    override fun onFieldValueChanged(layoutFieldView: LayoutFieldManager) {
        // Cart Price Request soon as Voucher/Product Field value changed
        val type = layoutFieldView.model.type
        val name = layoutFieldView.model.name
        if ("product" == type) {
            executeCartPriceRequest()
        } else if ("voucher" == type) {
            executeCartPriceRequest()
        } else if ("fixed" == type &&
            "voucher" == name
        ) {
            executeCartPriceRequest()
        }
    }

    /**
     * The overall download result is not needed here; single resources are checked in
     * onResourceDownloaded.
     */
    override fun onResourceDownloadFinished(isSuccessful: Boolean) {}

    /**
     * Downloads of any resource other than the selected payment's logo are ignored.
     */
    override fun onResourceDownloaded(resource: Resource, file: File) {
        val selectedPayment = cartContextProvider.cartContext.payment
        // refill the payment choice once the payment logo has been downloaded
        if (selectedPayment != null && resource.identifier == selectedPayment.logoResourceIdentifier) {
            fillPaymentChoice(selectedPayment)
        }
    }

    /**
     * Enabled only when neither the response nor its cart has errors, the summary exists with an
     * empty error list, a payment is selected and the cart has products. Example: an error-free
     * priced cart with products but no selected payment stays disabled.
     */
    private fun updateButtonState() {
        var state = false
        val cartPriceResponse = cartContextProvider.cartContext.cartPriceResponse
        val selectedPayment = cartContextProvider.cartContext.payment
        if (cartPriceResponse != null &&
            !cartPriceResponse.hasErrors() &&
            cartPriceResponse.cart != null &&
            !cartPriceResponse.cart.hasErrors()
        ) {
            val summary = cartPriceResponse.cart.summary
            val errors = summary?.errors

            // A null summary or a null error list disables the button just as a non-empty error
            // list does.
            val hasNoInputErrors = summary != null && errors != null && errors.isEmpty()

            state = hasNoInputErrors && selectedPayment != null && cartPriceResponse.cart.hasProducts()
        }

        setButtonEnabled(state)
    }

    private fun setButtonEnabled(state: Boolean) {
        mNavigationButton.isEnabled = state
    }

    /**
     * Picks the Google Pay layout for the buy action with the logpay Google Pay wallet when Google
     * Pay is available. For PayPal payments whose features are available, it picks a PayPal buy
     * button for a stored payment with the confirm-purchase preference set, a navigation button
     * for other stored payments, and a proceed button otherwise. All other cases get a primary
     * EosUiButton. It then swaps the view in and reapplies loading, text, state and consent.
     */
    private fun setButton(params: BuyButtonParameters) {
        val selectedPayment = cartContextProvider.cartContext.payment
        val layoutInflater =
            LayoutInflater.from(this.context)

        val googlePayAccessor = GooglePayAccessor.getInstance()

        if (getString(R.string.eos_ms_tickeos_tracking_summary_button_buy) == params.buttonIdent &&
            selectedPayment != null &&
            selectedPayment.id == "logpay_wallet_google_pay" &&
            googlePayAccessor.isAvailable( // Check if payment is available (GooglePay might not be available on phone)
                requireContext()
            ).status == FeatureChecker.AVAILABLE
        ) {


            // Inflated without attaching; the addView call below puts it into the container.
            mNavigationButton =
                layoutInflater.inflate(
                    R.layout.eos_ms_buy_with_googlepay_button,
                    mButtonContainer,
                    false
                )
        } else if (selectedPayment != null &&
            selectedPayment.type == "paypal"
        ) {
            // If the PayPal features are not available, a primary styled button is used instead.
            if (FeatureChecker.isAvailable(
                    requireContext(),
                    selectedPayment.neededFeatures
                ).status == FeatureChecker.AVAILABLE
            ) {
                // either create a paypal buy, a paypal proceed or a navigation-styled button
                mNavigationButton = if (selectedPayment.isStored
                    &&
                    SharedPrefs.readBoolean(
                        mActivity,
                        MobileShopPrefKey.CHECKBOX_CONFIRM_PURCHASE, false
                    )
                ) {
                    val view = layoutInflater.inflate(
                        R.layout.eos_ms_tickeos_button_paypal_buy, mButtonContainer, true
                    )
                    view.findViewById(R.id.btn_paypal_buy)
                } else if (selectedPayment.isStored) {
                    val view = layoutInflater.inflate(
                        R.layout.eos_ms_tickeos_button_navigation, mButtonContainer, true
                    )
                    view.findViewById(R.id.btn_navigation)
                } else {
                    val view = layoutInflater.inflate(
                        R.layout.eos_ms_tickeos_button_paypal_proceed, mButtonContainer, true
                    )
                    view.findViewById(R.id.btn_paypal_proceed)
                }
            } else {
                mNavigationButton = EosUiButton(
                    mButtonContainer.context,
                    null,
                    R.attr.eosUiButtonPrimaryStyle
                )
            }
        } else {
            // Just a primary styled button for all other payments
            mNavigationButton = EosUiButton(
                mButtonContainer.context,
                null,
                R.attr.eosUiButtonPrimaryStyle
            )
        }
        // Loading is applied before the swap, so the new button shows the view model's current
        // loading state.
        updateBuyButtonLoading(viewModel.isLoading())
        mButtonContainer.removeAllViews()
        mButtonContainer.addView(mNavigationButton)

        updateButtonText(params)
        updateButtonState()

        // The consent view changes only on inline-consent backends, where it stays hidden until a
        // priced response exists.
        if (BackendManager.getActiveBackend().hasFeatureShowCustomerConsentInline()) {
            if (cartContextProvider.cartContext.cartPriceResponse != null) {
                mCustomerConsentView.visibility = View.VISIBLE
                mCustomerConsentView.updateCustomerConsent(
                    mActivity, cartContextProvider.cartContext.cartPriceResponse
                )
            } else {
                mCustomerConsentView.visibility = View.GONE
            }
        }
    }

    /**
     * Only EosUiButton views get their text set, but every button gets the content description and
     * the click listener. That listener tracks the tap, clears focus from the current view and
     * starts buyProducts.
     */
    private fun updateButtonText(params: BuyButtonParameters) {
        mNavigationButton.visibility = View.VISIBLE
        if (mNavigationButton is EosUiButton) {
            (mNavigationButton as EosUiButton).text = params.buttonText
        }
        mNavigationButton.contentDescription = params.buttonText
        mNavigationButton.setOnClickListener {
            Tracking.getTracker().trackButtonEvent(params.buttonIdent)
            activity?.currentFocus?.clearFocus()
            buyProducts()
        }
    }

    /**
     * Shopping-cart backends title the screen as a cart; all others title it as a summary.
     */
    private fun setHeadline() {
        val shoppingCartFeatureEnabled = BackendManager.getActiveBackend().hasFeatureShoppingCart()
        val headline = if (shoppingCartFeatureEnabled) getString(R.string.eos_ms_headline_cart)
        else getString(R.string.eos_ms_headline_summary)

        navigationController.setHeadline(headline)
    }

    /**
     * Stores the errors for showErrors on the next start and re-enables the current buy button
     * right away.
     */
    fun setErrors(validationErrors: ArrayList<ValidationError>?) {
        setButtonEnabled(true)
        mValidationErrors = validationErrors
    }

    /**
     * Validates the fields locally first. With errors, it gives haptic feedback and scrolls to an
     * error field. Otherwise it raises the view model's loading count and sends the fully merged
     * buy body. A tap does nothing without a field handler.
     */
    private fun buyProducts() {
        if (mFieldHandler != null) {
            val hasNoInputErrors = !mFieldHandler!!.hasLocalErrors(true)
            if (hasNoInputErrors) {
                viewModel.incrementLoading()
                executeBuyRequest(cartContextProvider, createBuyRequestBody(true))
            } else {
                HapticFeedbackHandler.performErrorFeedback(view)
                EosViewUtils.scrollToErrorField(mFieldHandler!!, mScrollView)
            }
        }
    }

    /**
     * Only EosUiButton and EosUiButtonPayPal views take the loading flag; any other button view is
     * left unchanged.
     */
    internal fun updateBuyButtonLoading(loading: Boolean) {
        val eosButton = mNavigationButton as? EosUiButton
        eosButton?.isLoading = loading
        val paypalButton = mNavigationButton as? EosUiButtonPayPal
        paypalButton?.isLoading = loading
    }

    /**
     * Values arriving before the form exists are dropped.
     */
    internal fun fillFields(jsonFields: JsonObject) {
        mFieldHandler?.fillFields(jsonFields)
    }

    companion object {
        /**
         * Log tag used by the LogCat calls in this class.
         */
        const val TAG = "SummaryFragment"
    }
}
