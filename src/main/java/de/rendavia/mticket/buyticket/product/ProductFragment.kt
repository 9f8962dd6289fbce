package de.rendavia.mticket.buyticket.product

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.gson.JsonObject
import de.rendavia.mticket.BaseCartFragment
import de.rendavia.mticket.TickeosLibraryProduct
import de.rendavia.mticket.TickeosLibrarySimpleProduct
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.buyticket.payment.PaymentListFragment
import de.rendavia.mticket.buyticket.payment.PaymentUtil
import de.rendavia.mticket.buyticket.payment.QuickCheckoutPaymentMethodManager
import de.rendavia.mticket.buyticket.payment.QuickCheckoutPaymentRepository
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.ServiceUtils
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.dialog.CustomInfoDialog
import de.rendavia.mticket.fragment.context.CartContext
import de.rendavia.mticket.fragment.context.CartContextProvider
import de.rendavia.mticket.fragment.context.QuickBuyCartContext
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment
import de.rendavia.mticket.fragment.login.LoginFinishedListener
import de.rendavia.mticket.fragment.login.LoginFragment
import de.rendavia.mticket.fragment.login.LoginType
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.helper.HapticFeedbackHandler
import de.rendavia.mticket.model.SummaryResult
import de.rendavia.mticket.model.buy.BuyRequestBody
import de.rendavia.mticket.model.cartprice.CartPriceResponse
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.manifest.Semester
import de.rendavia.mticket.model.manifest.SemesterInferfaces
import de.rendavia.mticket.model.payment.Payment
import de.rendavia.mticket.model.price.ValidationError
import de.rendavia.mticket.model.product.BasePersonalTopSeller
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.ticket.action.TicketActionInternal
import de.rendavia.mticket.request.contingent.ContingentRegistrationRequest
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.tracking.TrackingProduct
import de.rendavia.mticket.view.FieldIdentifier
import de.rendavia.mticket.view.LayoutBlockManager
import de.rendavia.mticket.view.LayoutFieldManager
import de.rendavia.mticket.view.ProductFieldHandler
import de.rendavia.mticket.view.container.QuickCheckOutContainer
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiListItemCartProduct
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The product form: the product's layout blocks as fields, its price, the way on (summary, login,
 * customer data or payment list), quick checkout and favourites. The product comes from the
 * arguments the constructors and the callers put in; the cart of this screen stays local in the
 * view model until Continue hands it to the global cart.
 */
class ProductFragment() : BaseCartFragment(), LayoutFieldManager.OnFieldValueChangedListener, View.OnClickListener,
    FavoriteSavedCallback, QuickCheckOutContainer.ActionCallback, SemesterInferfaces.SemesterTypeChangedListener {

    /**
     * Builds mFavoriteManager in onAttach from the context.
     */
    @Inject
    lateinit var favoriteManagerFactory: FavoriteManager.Factory

    /**
     * Gives the auth type for filtering quick checkout payments, and tells doQuickbuyRequest
     * whether the customer was logged in when the purchase began.
     */
    @Inject
    lateinit var mobileShopSession: MobileShopSession

    /**
     * Supplies the locally stored default payment id that decides which valid quick checkout
     * payment is offered.
     */
    @Inject
    lateinit var quickCheckoutPaymentRepository: QuickCheckoutPaymentRepository

    /**
     * Passed to ServiceUtils.getAnonymousType when the quick checkout payments are filtered.
     */
    @Inject
    lateinit var sharedPrefsWrapper: SharedPrefsWrapper

    /**
     * Scoped to this fragment and built by the base class's factory provider; it outlives a
     * recreation, which is why onCreate loads the product only when the view model holds none.
     */
    internal val viewModel: ProductViewModel by viewModels { viewModelFactoryProvider }

    internal lateinit var mBtnProceed: EosUiButton
    internal lateinit var mBtnUnregistered: EosUiButton
    internal lateinit var mQuickCheckoutContainer: QuickCheckOutContainer
    internal lateinit var mBtnFavoriteAdd: EosUiButton
    internal lateinit var mBtnFavoriteSave: EosUiButton
    internal lateinit var mTvPrice: EosUiListItemCartProduct
    /**
     * Scrolled to the first field with an error when validation fails.
     */
    private lateinit var mScrollView: ScrollView
    /**
     * Holds the views of the layout blocks; showProduct clears and refills it, reads its child
     * count to tell whether a form is built, and posts deferred cart reads to it.
     */
    private lateinit var mBlockContainer: ViewGroup
    /**
     * Shown until the first product arrives, then hidden by showProduct.
     */
    private lateinit var mEmptyView: View
    /**
     * Holds the navigation buttons and is hidden for an unsaleable product.
     */
    private lateinit var mGrpButtons: View

    /**
     * Set in onAttach, so any use before attachment throws.
     */
    private lateinit var mFavoriteManager: FavoriteManager
    /**
     * The product whose form is built; null before showProduct and after onDestroyView, and the
     * methods that need it return early while it is null.
     */
    private var mProduct: BaseProduct? = null
    /**
     * Null exactly while no form exists; set and cleared together with mProduct.
     */
    private var mFieldHandler: ProductFieldHandler? = null
    private var mLayoutBlockManager: LayoutBlockManager? = null
    /**
     * The last errors passed to setErrors, kept so updateErrors can lay them on the fields again
     * after showProduct rebuilds the form.
     */
    private var mErrors: List<ValidationError>? = null
    /**
     * The saved state from onCreate, used once by the first showProduct and then dropped, so a
     * later rebuild for another product starts from the cart values.
     */
    private var mSavedFieldState: Bundle? = null
    /**
     * True while code, not the user, writes field values; onFieldValueChanged ignores changes
     * while it is set.
     */
    private var mRestoringSavedValues = false
    /**
     * False from the moment the block container is cleared until the new form is filled, so
     * changes raised while the fields are built are not taken as input.
     */
    private var mFieldViewsCreated = false
    /**
     * Becomes true with the first user change and survives recreation through the saved state;
     * handleCartPriceResponse uses it to decide whether to write a price answer's errors onto the
     * fields.
     */
    private var mLocalChanges = false
    /**
     * The coroutine that runs observeCartProductUpdate for the current field handler; it is
     * cancelled whenever the form is rebuilt, so only one such collector runs.
     */
    private var mCartProductUpdateJob: Job? = null
    /**
     * Chosen by updateQuickCheckout from each price answer; while it is null doQuickbuyRequest
     * buys nothing.
     */
    private var mQuickCheckoutPayment: Payment? = null
    /**
     * The JSON of the last cart product handled by handleCartPriceResponse, compared with each new
     * answer to skip repeats.
     */
    private var mHandledAnswer: String? = null

    /**
     * Set while a quick checkout runs: its cart is the screen's own, not the global one, so the
     * purchase's errors come back to this screen.
     */
    private var mQuickBuyCartContext: QuickBuyCartContext? = null
    /**
     * While true, preValidate skips the contingent registration; every user change resets it so
     * changed values are registered again.
     */
    internal var mContingentRegistrationFinished = false
    /**
     * When set, a click on Continue is tracked as a button event under this identifier.
     */
    internal var mTrackProceedButtonIdentifier: String? = null

    /**
     * The identifier is stored as JSON and read back with Gson in loadProductFromArguments; a guid
     * names a cart product that is being changed.
     */
    constructor(productIdentifier: ProductIdentifier, guid: String?) : this() {
        initArguments().putString(ARG_PRODUCT_IDENTIFIER, productIdentifier.serializedJsonString)
        guid?.let { initArguments().putString(ARG_CART_PRODUCT_GUID, it) }
    }

    /**
     * A null ticket action is stored as null, and loadProductFromArguments then passes over the
     * ticket action branch.
     */
    constructor(ticketAction: TicketActionInternal?) : this() {
        initArguments().putParcelable(ARG_TICKET_ACTION, ticketAction)
    }

    /**
     * The origin comes from the top seller's ticket action cart product and can be null, in which
     * case no origin is set on the view model.
     */
    constructor(topSeller: BasePersonalTopSeller) : this() {
        initArguments().putInt(ARG_PERSONAL_TOPSELLER_ID, topSeller.personalTopSellerId)
        initArguments().putString(ARG_ORIGIN, topSeller.ticketAction.cartProduct?.origin)
    }

    constructor(product: TickeosLibraryProduct?) : this() {
        initArguments().putParcelable(ARG_LIBRARY_PRODUCT, product)
    }

    constructor(product: TickeosLibrarySimpleProduct?) : this() {
        initArguments().putParcelable(ARG_LIBRARY_SIMPLE_PRODUCT, product)
    }

    /**
     * The product form opens without a login; proceed and quick checkout ask for one later when
     * the cart needs it.
     */
    override fun isAuthenticationRequired(): Boolean = false

    override fun onAttach(context: Context) {
        // The injected factory builds the favourite manager, so injection comes first.
        MainComponentLocator.getMainComponent(context).inject(this)
        mFavoriteManager = favoriteManagerFactory.create(context)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept for showProduct, which runs later, once the product has arrived from the view
        // model.
        mSavedFieldState = savedInstanceState
        savedInstanceState?.let { mLocalChanges = it.getBoolean(KEY_LOCAL_CHANGES) }
        // The view model outlives a recreation and then already holds the product.
        if (viewModel.currentProduct.value == null) {
            loadProductFromArguments(arguments ?: Bundle(), savedInstanceState)
        }
    }

    /**
     * Sets guid and origin first, then picks the cart context, then starts loading the product, so
     * the product is priced in the right cart.
     */
    private fun loadProductFromArguments(args: Bundle, savedInstanceState: Bundle?) {
        (savedInstanceState?.getString(ARG_CART_PRODUCT_GUID) ?: args.getString(ARG_CART_PRODUCT_GUID))?.let { viewModel.setGuid(it) }
        args.getString(ARG_ORIGIN)?.let { viewModel.setOrigin(it) }
        // A product being changed starts from the cart that already holds it.
        val globalCartContext = getGlobalCartContext()
        if (globalCartContext.cartPriceRequestBody.cart.getProduct(viewModel.guid.value) != null) {
            viewModel.updateCartContext(globalCartContext)
        } else {
            // a voucher redeemed before the product was chosen (ProductVoucherFragment) prices it too
            viewModel.cartContext.value.cartPriceRequestBody.cart.addVouchers(globalCartContext.cartPriceRequestBody.cart.vouchers)
        }
        when {
            args.containsKey(ARG_FAVOURITE_ID) -> viewModel.setProductByFavoriteId(args.getLong(ARG_FAVOURITE_ID))
            args.containsKey(ARG_PERSONAL_TOPSELLER_ID) -> viewModel.setProductByTopSellerId(args.getInt(ARG_PERSONAL_TOPSELLER_ID))
            args.getParcelable<TicketActionInternal>(ARG_TICKET_ACTION) != null ->
                viewModel.setProductByTicketAction(args.getParcelable(ARG_TICKET_ACTION)!!)
            // An external product is read by the view model from the whole argument bundle, not
            // from one key.
            args.containsKey(ExternalProductFragment.EXTERNAL_BASE_PRODUCT) -> viewModel.setProductByExternalProduct(args)
            args.getParcelable<TickeosLibraryProduct>(ARG_LIBRARY_PRODUCT) != null -> viewModel.setProductByProductData(args)
            args.getParcelable<TickeosLibrarySimpleProduct>(ARG_LIBRARY_SIMPLE_PRODUCT) != null -> viewModel.setProductBySimpleProductData(args)
            args.containsKey(ARG_PRODUCT_IDENTIFIER) -> viewModel.loadProductByIdentifier(
                GsonUtils.getGson().fromJson(args.getString(ARG_PRODUCT_IDENTIFIER), ProductIdentifier::class.java)
            )
            else -> LogCat.e(TAG, "ProductFragment needs a product identifier, favourite, top seller, ticket action or product in its arguments")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val layout = inflater.inflate(R.layout.eos_ms_fragment_product, container, false)
        // The scroll view is needed to bring the first error field into sight.
        mScrollView = layout.findViewById(R.id.tickeos_product_parent_view)
        mBlockContainer = layout.findViewById(R.id.tickeos_product_inflation_area)
        mGrpButtons = layout.findViewById(R.id.grp_navigation)
        mEmptyView = layout.findViewById(R.id.empty)
        mTvPrice = layout.findViewById(R.id.tickeos_product_price)
        // The price row shows only this product's price, so its delete button is hidden.
        mTvPrice.deleteProductButton.visibility = View.GONE
        mBtnProceed = layout.findViewById(R.id.btn_continue)
        mBtnUnregistered = layout.findViewById(R.id.btn_unregistered)
        mQuickCheckoutContainer = layout.findViewById(R.id.eos_quickcheckout_container)
        mBtnFavoriteSave = layout.findViewById(R.id.tickeos_favorite_save_button)
        mBtnFavoriteAdd = layout.findViewById(R.id.tickeos_favorite_add_button)
        // All four buttons share onClick, which tells them apart by view id.
        mBtnProceed.setOnClickListener(this)
        mBtnUnregistered.setOnClickListener(this)
        mBtnFavoriteSave.setOnClickListener(this)
        mBtnFavoriteAdd.setOnClickListener(this)
        mQuickCheckoutContainer.setCallback(this)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle, so the menu goes away with the view and is active only
        // from STARTED.
        requireActivity().addMenuProvider(ProductMenuProvider(), viewLifecycleOwner, Lifecycle.State.STARTED)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors here are cancelled at every stop and started again at every start, so
            // each flow hands its current value again after the screen comes back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchViewCreatedObservers(this)
                // Buying without an account is offered for an anonymous product to a guest.
                launch {
                    viewModel.quickBuyType.collect { type ->
                        val offered = type == QuickBuyType.ANONYMOUS && BackendManager.getActiveBackend().hasFeatureAnonymousPurchase()
                        mBtnUnregistered.visibility = if (offered) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    /**
     * Each observer is a helper object given this fragment and run inside the view's STARTED
     * scope.
     */
    internal suspend fun observeCurrentProduct() = CurrentProductObserver(this).observe()

    internal suspend fun observeLoading() = LoadingObserver(this).observe()

    internal suspend fun observePrice() = PriceObserver(this).observe()

    internal suspend fun observeCartPriceResponse() = CartPriceResponseObserver(this).observe()

    internal suspend fun observeProductErrors() = ProductErrorObserver(this).observe()

    internal suspend fun observeSemesters() = SemestersObserver(this).observe()

    /**
     * Builds the form of the product. The view model's product comes again after every restart
     * of the view's observers, so a product already shown keeps its fields and values.
     */
    internal fun showProduct(product: BaseProduct) {
        // A new product, a cleared handler after onDestroyView, or an empty container all lead to
        // a full rebuild; only the same instance with a built form is skipped.
        if (product === mProduct && mFieldHandler != null && mBlockContainer.childCount > 0) {
            return
        }
        mProduct = product
        mEmptyView.visibility = View.GONE
        mBlockContainer.removeAllViews()
        // Cleared so the changes raised while the new fields are built are not taken as user
        // input.
        mFieldViewsCreated = false
        val blockManager = LayoutBlockManager(this, mBlockContainer, false)
        blockManager.addBlocks(product.layoutBlocks)
        mLayoutBlockManager = blockManager
        val fieldHandler = ProductFieldHandler(requireActivity(), blockManager.blocks, product, this)
        mFieldHandler = fieldHandler
        // Fields that change the semester type (a university choice, a sub product) tell the
        // date fields that show semesters, and this screen, which loads that type's semesters.
        for (provider in fieldHandler.findLayoutsFieldsWithSemesterTypeChangedProvider()) {
            for (listener in fieldHandler.findLayoutFieldsWithSemesterTypeChangedListener()) {
                provider.addSemesterTypeChangedListener(listener)
            }
            provider.addSemesterTypeChangedListener(this)
        }
        // Both filling from the cart and restoring the saved state raise value changes; the flag
        // keeps them from counting as local changes.
        mRestoringSavedValues = true
        // A product being changed shows the values it has in the cart.
        viewModel.getCartProduct()?.let { fillFieldsFromCartProduct(fieldHandler, it) }
        // Restored after the cart values, so values the user had typed before a recreation win
        // over those in the cart.
        fieldHandler.restoreInstanceState(mSavedFieldState)
        // Dropped so a later rebuild does not restore the old form's state into a different
        // product.
        mSavedFieldState = null
        mRestoringSavedValues = false
        mFieldViewsCreated = true
        // Re-enables the proceed button that setViewsDisabledTemporary may have turned off.
        updateButtons(product)
        // Lays any errors received before the rebuild onto the new fields.
        updateErrors()
        // The old collector holds the old field handler, so it is cancelled before a new one
        // starts.
        mCartProductUpdateJob?.cancel()
        mCartProductUpdateJob = viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeCartProductUpdate(fieldHandler) }
        }
        // The cart product is built from the new form and priced at once, since no user change has
        // done so yet.
        updateCartProduct()
        viewModel.getCartPrice()
    }

    /**
     * An unsaleable product hides the whole button group; otherwise the group and the proceed
     * button show, and in both cases the proceed button is enabled.
     */
    private fun updateButtons(product: BaseProduct) {
        if (product.isUnsaleable) {
            mGrpButtons.visibility = View.GONE
        } else {
            mGrpButtons.visibility = View.VISIBLE
            mBtnProceed.visibility = View.VISIBLE
        }
        mBtnProceed.isEnabled = true
    }

    /**
     * Saves and restores the restoring flag, so the call works both inside showProduct and on its
     * own. Inside showProduct the flag is already true, so nothing is priced here and showProduct
     * prices afterwards; called on its own, the flag was false, so the cart product is rebuilt and
     * priced right after filling.
     */
    internal fun fillFieldsFromCartProduct(fieldHandler: ProductFieldHandler, cartProduct: CartProduct) {
        val restoring = mRestoringSavedValues
        // Filling raises value changes that are no input of the user.
        mRestoringSavedValues = true
        // The cart product is turned into a JSON tree so the field handler can fill fields by the
        // cart product's keys.
        fieldHandler.fillFields(GsonUtils.getGson().toJsonTree(cartProduct) as JsonObject)
        mRestoringSavedValues = restoring
        if (!restoring) {
            updateCartProduct()
            viewModel.getCartPrice()
        }
    }

    /**
     * The favourite buttons lie below the form inside the scroll view; when one of them shows, the
     * last block keeps a gap to it.
     */
    internal fun weirdMarginHackPleaseExplainThis(fieldHandler: ProductFieldHandler) {
        // Returns when there are no blocks yet or the last block's layout params carry no margins.
        val lastBlock = mBlockContainer.getChildAt(mBlockContainer.childCount - 1) ?: return
        val params = lastBlock.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val favouriteShown = mBtnFavoriteAdd.visibility == View.VISIBLE || mBtnFavoriteSave.visibility == View.VISIBLE
        // The gap is the block margin dimension only when a favourite button shows and the handler
        // holds a product; otherwise it is zero.
        val margin = if (favouriteShown && fieldHandler.hasProduct()) resources.getDimensionPixelSize(R.dimen.eos_ms_product_block_margin) else 0
        // The params are assigned again only on a real change, because assigning them asks for a
        // new layout.
        if (params.bottomMargin != margin) {
            params.bottomMargin = margin
            lastBlock.layoutParams = params
        }
    }

    /**
     * The cart product of the current field values, stamped with this screen's guid, or null
     * before the form exists.
     */
    private fun getCartProduct(keepEmpty: Boolean, validate: Boolean): CartProduct? {
        // keepEmpty and validate go straight to putFieldValues; updateCartProduct passes false for
        // both, the favourite paths ask for validation.
        val fieldHandler = mFieldHandler ?: return null
        val product = mProduct ?: return null
        val json = JsonObject()
        fieldHandler.putFieldValues(json, keepEmpty, validate)
        // The fields' JSON becomes a CartProduct; the setters after it then overwrite guid,
        // identifier, anonymity and origin with the screen's own values, whatever the fields put
        // in.
        val cartProduct = GsonUtils.getGson().fromJson(json, CartProduct::class.java)
        cartProduct.setGuid(viewModel.guid.value)
        cartProduct.setProductIdentifier(product.productIdentifier)
        cartProduct.setPurchaseableAnonymous(product.isAnonymous)
        viewModel.origin.value?.let { cartProduct.setOrigin(it) }
        cartProduct.setNameAndCategory(requireContext(), product)
        // the summary drops products without this time as forgotten
        cartProduct.setUpdatedInCartTime(requireContext())
        return cartProduct
    }

    private fun updateCartProduct() {
        // Nothing is stored before the form exists, because getCartProduct is then null.
        getCartProduct(false, false)?.let { viewModel.setCartProduct(it) }
    }

    override fun onFieldValueChanged(fieldManager: LayoutFieldManager) {
        // Only the user's own input counts as a change and asks for a new price.
        if (!mRestoringSavedValues && mFieldViewsCreated) {
            // From now on price answers may write their errors onto the fields, even an empty list
            // that clears old ones.
            mLocalChanges = true
            // Changed values need a fresh contingent registration before the next validation.
            mContingentRegistrationFinished = false
            // A choice tells its change before it holds its new selection: the cart is read after.
            mBlockContainer.post {
                updateCartProduct()
                viewModel.getCartPrice()
            }
        }
    }

    internal fun handleCartPriceResponse(response: CartPriceResponse) {
        // Only this screen's product, found by its guid, is taken from the priced cart.
        val cartProduct = response.cart?.getProduct(viewModel.guid.value)
        // The view model hands its last answer again with every copy of its cart context and when the
        // screen starts again: that answer's errors belong to an older cart and would hide a newer value.
        val answer = GsonUtils.getGson().toJson(cartProduct)
        val handled = answer == mHandledAnswer
        mHandledAnswer = answer
        // An answer equal to the last one skips corrections and errors; e.g. the same answer
        // arriving twice leaves the fields as the first one set them.
        cartProduct?.takeUnless { handled }?.let { product ->
            mFieldHandler?.let { fieldHandler ->
                if (product.hasCorrections()) {
                    fieldHandler.handleCorrections(product.corrections)
                }
                // Without local changes, an answer with no errors leaves the fields alone; after a
                // change, an empty error list clears the old errors.
                if (mLocalChanges || product.hasErrors()) {
                    fieldHandler.setErrors(product.errors.orEmpty())
                }
            }
        }
        // Runs for every answer, repeated ones included, so the quick checkout button follows the
        // latest cart.
        updateQuickCheckout(response)
    }

    /**
     * Shows the quick checkout button for the payment the customer would pay with, when the cart
     * allows buying from here at once.
     */
    private fun updateQuickCheckout(response: CartPriceResponse) {
        // Filters the answer's payment methods by auth type, this screen's guid, whether the quick
        // buy is anonymous and the stored anonymous type.
        val validPayments = QuickCheckoutPaymentMethodManager.getValidQuickCheckoutPayments(
            requireContext(),
            response.paymentMethods.orEmpty(),
            response,
            mobileShopSession.authType,
            viewModel.guid.value,
            viewModel.quickBuyType.value == QuickBuyType.ANONYMOUS,
            ServiceUtils.getAnonymousType(sharedPrefsWrapper),
        )
        // Picks one of the valid payments, given the locally stored default payment id; null when
        // none fits.
        val payment = QuickCheckoutPaymentMethodManager.getQuickCheckoutPayment(
            validPayments,
            quickCheckoutPaymentRepository.getLocalDefaultPaymentId(),
        )
        mQuickCheckoutPayment = payment
        // The button shows only with a payment and with this product still in the priced cart;
        // otherwise the container is hidden.
        if (payment != null && response.cart?.getProduct(viewModel.guid.value) != null) {
            mQuickCheckoutContainer.updateQuickCheckoutButton(response, payment, viewModel.guid.value)
        } else {
            mQuickCheckoutContainer.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        // No field keeps focus while the form is checked or a dialog opens.
        activity?.currentFocus?.clearFocus()
        when (view.id) {
            R.id.btn_continue -> {
                mTrackProceedButtonIdentifier?.let { Tracking.getTracker().trackButtonEvent(it) }
                preValidate(ValidationEventType.CONTINUE)
            }
            R.id.btn_unregistered -> preValidate(ValidationEventType.ANONYMOUS)
            // Both favourite buttons build a summary result first and act in its callback, so the
            // dialog opens only when the result is ready.
            R.id.tickeos_favorite_add_button -> mFieldHandler?.buildSummaryResult(true) { summaryResult ->
                showAddFavoriteDialog(summaryResult)
            }
            R.id.tickeos_favorite_save_button -> mFieldHandler?.buildSummaryResult(true) { summaryResult ->
                updateFavorite(summaryResult)
            }
        }
    }

    /**
     * Every quick buy button type starts the same validation.
     */
    override fun onQuickCheckoutAction(quickBuyButtonType: QuickCheckOutContainer.QuickBuyButtonType) {
        preValidate(ValidationEventType.QUICKCHECKOUT)
    }

    /**
     * Checks the form locally; without local errors the cart is priced once more (after the
     * contingent registration, where the product needs one) and the answer decides the way on.
     */
    private fun preValidate(type: ValidationEventType) {
        val fieldHandler = mFieldHandler
        val product = mProduct
        // Nothing is checked without a form, or for a product that cannot be sold.
        if (fieldHandler == null || product == null || product.isUnsaleable) {
            LogCat.e(TAG, "preValidate: no product shown")
            return
        }
        if (fieldHandler.hasLocalErrors(true)) {
            HapticFeedbackHandler.performErrorFeedback(view)
            EosViewUtils.scrollToErrorField(fieldHandler, mScrollView)
            // The swipe button goes back to its start so it can be swiped again after the errors
            // are fixed.
            mQuickCheckoutContainer.resetSwipeButton()
            return
        }
        // The cart product is rebuilt first, so registration and validation see the latest field
        // values.
        updateCartProduct()
        val cartProduct = viewModel.getCartProduct()
        // Registration runs only when the product needs it, has not been done since the last
        // change, and a cart product exists; the callback is given the event type.
        if (product.isContingentRequestRequired && !mContingentRegistrationFinished && cartProduct != null) {
            ContingentRequestHandler(ContingentRequestCallback(this, type))
                .executeWithName(ContingentRegistrationRequest(requireContext(), cartProduct), TAG)
        } else {
            viewModel.requestValidation(type)
        }
    }

    internal fun handleCartValidityInfo(type: ValidationEventType, cartContext: CartContext) {
        val response = cartContext.cartPriceResponse
        val cartProduct = response?.cart?.getProduct(viewModel.guid.value)
        // A product missing from the answer counts as failed too; the product's and the cart's
        // errors are joined and shown together.
        if (cartProduct == null || cartProduct.hasErrors() || response?.cart?.errors.orEmpty().isNotEmpty()) {
            setErrors(cartProduct?.errors.orEmpty() + response?.cart?.errors.orEmpty())
            HapticFeedbackHandler.performErrorFeedback(view)
            mFieldHandler?.let { EosViewUtils.scrollToErrorField(it, mScrollView) }
            mQuickCheckoutContainer.resetSwipeButton()
            return
        }
        when (type) {
            ValidationEventType.CONTINUE -> proceed()
            ValidationEventType.ANONYMOUS -> {
                // The screen's cart must be in the global context before the anonymous flag is set
                // on it, or the flag would land on the old cart.
                viewModel.persistCartContextToGlobalCartContext()
                val global = getGlobalCartContext()
                global.cartPriceRequestBody.cart.isAnonymousConfirmed = true
                // The changed global context is written back to storage before the summary opens.
                MainComponentLocator.getMainComponent(requireContext()).getCartContextStorage().setCartContext(global)
                showSummaryFragment()
            }
            ValidationEventType.QUICKCHECKOUT -> {
                // With quick buy type NONE the customer logs in first; any other type buys at
                // once.
                if (viewModel.quickBuyType.value == QuickBuyType.NONE) {
                    showLogin(LoginType.PURCHASE, QuickbuyLoginFinishedListener(this))
                } else {
                    doQuickbuyRequest()
                }
            }
        }
    }

    /**
     * Hands the screen's cart to the global cart and goes the way the proceed button names.
     */
    private fun proceed() {
        // Cleared so getCartContextProvider falls back to the global cart from here on.
        mQuickBuyCartContext = null
        // The cart moves to the global context before tracking and navigation, which read it from
        // there.
        viewModel.persistCartContextToGlobalCartContext()
        val trackingEvent = getString(R.string.eos_ms_tickeos_tracking_add_product_to_cart)
        viewModel.getCartProduct()?.let {
            TrackingProduct.getTrackingProduct(it, requireContext(), ProductEventTrackingCallback(trackingEvent))
        }
        // The view model's proceed button state decides whether summary, login, customer data or
        // payment list comes next.
        when (viewModel.proceedButtonState.value.type) {
            ProceedType.SUMMARY -> showSummaryFragment()
            ProceedType.LOGIN -> showLogin(LoginType.PURCHASE, object : LoginFinishedListener {
                override fun onLoginFinished() = showSummaryFragment()

                override fun onLoginSkippedForAnonymousPurchase() = showSummaryFragment()
            })
            ProceedType.CUSTOMER_DATA -> {
                // The account errors of the global price answer are copied into a new list for the
                // customer data screen.
                val errors = ArrayList(getGlobalCartContext().cartPriceResponse?.accountErrors.orEmpty())
                startFragment(CustomerDataFragment(errors), CustomerDataFragment::class.java.simpleName)
            }
            ProceedType.PAYMENT_LIST -> startFragment(PaymentListFragment(false), PaymentListFragment::class.java.simpleName)
        }
    }

    private fun showLogin(loginType: LoginType, listener: LoginFinishedListener) {
        // The login type goes out as a fragment result under these keys before the login fragment
        // starts.
        val resultBundle = Bundle()
        resultBundle.putString("LOGIN_TYPE_BUNDLE_KEY", loginType.name)
        eosFragmentManager.fragmentManager.setFragmentResult("LOGIN_TYPE_REQUEST_KEY", resultBundle)
        val loginFragment = LoginFragment()
        loginFragment.setLoginCallback(listener)
        startFragment(loginFragment, LoginFragment::class.java.simpleName)
    }

    /**
     * Buys the screen's cart at once with the quick checkout payment.
     */
    internal fun doQuickbuyRequest() {
        // Without a chosen payment or a price answer nothing is bought.
        val payment = mQuickCheckoutPayment ?: return
        val response = viewModel.cartContext.value.cartPriceResponse ?: return
        // A copy of the screen's cart context carrying the payment; kept in mQuickBuyCartContext
        // so getCartContextProvider hands it out while the purchase runs.
        val cartContext = viewModel.cartContext.value.copy(payment = payment)
        val quickBuyCartContext = QuickBuyCartContext(cartContext)
        mQuickBuyCartContext = quickBuyCartContext
        val body = BuyRequestBody(cartContext.cartPriceRequestBody.cart)
        // Transaction key and total price come from the last price answer, binding the purchase to
        // the price shown.
        body.transactionKey = response.transactionKey
        body.totalPrice = response.cart.totalPrice
        body.setPaymentStringValue("id", payment.id)
        val paymentFields = HashMap<String, String>()
        // Hidden payment fields are filled into a map and attached to the body beside the payment
        // id.
        PaymentUtil.fillHiddenFields(mActivity, payment, paymentFields)
        body.setPaymentFields(paymentFields)
        // Read before the request, so handleProductBuyInfo gets the login state from the start of
        // the purchase.
        val authenticated = mobileShopSession.isAuthenticated()
        viewModel.wrapBuyRequest(cartContext, body, isPaymentInitRequired(cartContext, body), eosFragmentManager) { result ->
            mQuickCheckoutContainer.resetSwipeButton()
            when (result) {
                is BuyRequestUseCase.BuyRequestResult.BuySuccessful -> handleProductBuyInfo(body, result.buyResponse, authenticated)
                BuyRequestUseCase.BuyRequestResult.PurchaseConfirmation -> showPurchaseConfirmation(QuickbuyLoginFinishedListener(this))
                BuyRequestUseCase.BuyRequestResult.InitPayment -> initPayment(quickBuyCartContext)
                BuyRequestUseCase.BuyRequestResult.InfoProductRemoved -> CustomInfoDialog.build(
                    requireContext(),
                    R.string.eos_ms_dialog_buy_product_was_removed_title,
                    R.string.eos_ms_dialog_buy_product_was_removed,
                ).show()
                BuyRequestUseCase.BuyRequestResult.TicketSecurityFailed ->
                    CustomErrorDialog.build(requireContext(), R.string.eos_ms_error_unknown_error_occured).show()
            }
        }
    }

    /**
     * During a quick buy the screen's own cart context serves; otherwise the base class's.
     */
    override fun getCartContextProvider(): CartContextProvider = mQuickBuyCartContext ?: super.getCartContextProvider()

    /**
     * Only logs how many semesters came; a null list counts as zero.
     */
    internal fun onSemestersLoaded(semesters: List<Semester?>?) {
        LogCat.v(TAG, "onSemestersLoaded: ${semesters?.size ?: 0} semesters of the chosen type")
    }

    /**
     * Any provider's change, from any field, loads the semesters of the new type.
     */
    override fun onSemesterTypeChanged(semesterType: Int) {
        viewModel.loadSemestersByType(semesterType)
    }

    private fun showAddFavoriteDialog(summaryResult: SummaryResult) {
        // Without a product no dialog opens.
        val product = mProduct ?: return
        mFavoriteManager.showAddFavoriteDialog(this, product.ticketName, currentTicketAction(), product.productIdentifier, summaryResult).show()
    }

    private fun updateFavorite(summaryResult: SummaryResult) {
        // Built with validation; without a form nothing is updated.
        val cartProduct = getCartProduct(false, true) ?: return
        viewModel.updateFavorite(summaryResult, cartProduct)
        // The success dialog uses the view model's favourite as it reads right after the update;
        // without one no dialog shows.
        viewModel.favorite.value?.let { mFavoriteManager.showFavoriteSavedSuccessfulDialog(it.favoriteName).show() }
    }

    /**
     * The action that opens this product again with the current values.
     */
    private fun currentTicketAction(): TicketActionInternal = TicketActionInternal().apply {
        setAction("PRODUCT_TICKEOS_CREATE_FAVORITE")
        // Validated cart product of the current values; null before the form exists.
        cartProduct = getCartProduct(false, true)
    }

    override fun onFavoriteSaved(saveResult: Int) {
        val product = mProduct ?: return
        // 1 is saved, 0 failed; any other result means the name is taken already.
        when (saveResult) {
            1 -> mFavoriteManager.showFavoriteSavedSuccessfulDialog(product.ticketName).show()
            0 -> mFavoriteManager.showFavoriteSaveErrorDialog().show()
            else -> mFieldHandler?.buildSummaryResult(true) { summaryResult ->
                mFavoriteManager.showFavoriteNameExistsDialog(this, product.ticketName, currentTicketAction(),
                    product.productIdentifier, summaryResult).show()
            }
        }
    }

    fun setErrors(errors: List<ValidationError>) {
        // Views disabled during a request come back on before the errors show.
        setViewsDisabledTemporary(false)
        mErrors = errors
        updateErrors()
    }

    private fun updateErrors() {
        // Nothing happens until errors were set; without a form they stay stored for the next
        // showProduct.
        val errors = mErrors ?: return
        mFieldHandler?.setErrors(errors)
    }

    /**
     * Every view is checked, since this can run before the view exists or after it is gone.
     */
    fun setViewsDisabledTemporary(disabled: Boolean) {
        if (view != null) {
            mBtnProceed.isEnabled = !disabled
        }
        navigationController?.setButtonEnabled(!disabled)
        mLayoutBlockManager?.setLayoutFieldViewsDisabledTemporary(disabled)
    }

    override fun setupNavigation() {
        super.setupNavigation()
        // The navigation bar is hidden after the base setup, and only the headline is set.
        navigationController.hide()
        navigationController.setHeadline(R.string.eos_ms_headline_product)
    }

    override fun notifyFieldPermissionRequired(permission: String) {
        super.notifyFieldPermissionRequired(permission)
        // Outside the resumed state the request waits for onResume, which asks when a form exists.
        if (isResumed) {
            requestRequiredPermissionsNow()
        }
    }

    override fun onContactDataReceived(contactData: HashMap<String, String>) {
        // The contact data map becomes a JSON object so fields are filled by their role.
        mFieldHandler?.fillByRole(GsonUtils.getGson().toJsonTree(contactData).asJsonObject)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that come while the screen is not resumed wait until its fields are back.
        if (!isResumed) {
            deferActivityResult(requestCode, resultCode, data)
            return
        }
        // A successful login result marks the global cart as login accepted.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            getGlobalCartContext().isLoginAccepted = true
        }
        // The field handler gets the result before the base class.
        mFieldHandler?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onFieldActivityResult(identifier: FieldIdentifier, requestCode: Int, resultCode: Int, data: Intent?) {
        mFieldHandler?.onFieldActivityResult(identifier, requestCode, resultCode, data)
        super.onFieldActivityResult(identifier, requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        mFieldHandler?.let {
            it.onResume()
            requestRequiredPermissionsNow()
        }
        // Replayed after the field handler has resumed, so deferred results reach live fields.
        replayDeferredActivityResults()
    }

    override fun onPause() {
        mFieldHandler?.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_LOCAL_CHANGES, mLocalChanges)
        // Saved under the argument key, so loadProductFromArguments prefers it after recreation.
        outState.putString(ARG_CART_PRODUCT_GUID, viewModel.guid.value)
        // Field values go into the same bundle and come back through mSavedFieldState in
        // showProduct.
        mFieldHandler?.saveInstanceState(outState)
    }

    override fun onDestroyView() {
        mFieldHandler?.onDestroy()
        // Clearing handler and product makes the guard in showProduct fail, so the next view
        // builds the form again even for the same product.
        mFieldHandler = null
        mProduct = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "ProductFragment"
        const val ARG_FAVOURITE_ID = "de.rendavia.mticket.buyticket.product.ProductFragment.FAVOURITE_ID"
        const val ARG_CART_PRODUCT = "de.rendavia.mticket.buyticket.product.ProductFragment.CART_PRODUCT"
        const val ARG_CART_PRODUCT_GUID = "de.rendavia.mticket.buyticket.product.ProductFragment.CART_PRODUCT_GUID"
        const val ARG_TICKET_ACTION = "de.rendavia.mticket.buyticket.product.ProductFragment.TICKET_ACTION"
        const val ARG_PERSONAL_TOPSELLER_ID = "de.rendavia.mticket.buyticket.product.ProductFragment.PERSONAL_TOPSELLER_ID"
        const val KEY_CART_PRODUCT = "de.rendavia.mticket.buyticket.product.ProductFragment.KEY_CART_PRODUCT"
        const val KEY_LOCAL_CHANGES = "de.rendavia.mticket.buyticket.product.ProductFragment.KEY_LOCAL_CHANGES"
        private const val ARG_PRODUCT_IDENTIFIER = "product_identifier"
        private const val ARG_ORIGIN = "origin"
        private const val ARG_LIBRARY_PRODUCT = "de.rendavia.mticket.TickeosLibrary.PRODUCT"
        private const val ARG_LIBRARY_SIMPLE_PRODUCT = "de.rendavia.mticket.TickeosLibrary.SIMPLE_PRODUCT"
        /**
         * Compared with the request code in onActivityResult to tell the login result apart.
         */
        private const val REQUEST_LOGIN = 31
    }
}
