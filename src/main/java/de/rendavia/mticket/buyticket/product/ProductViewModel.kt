/*
 * Holds the state of one product purchase screen: it loads a base product from one of several
 * sources (identifier, favorite, top seller, ticket action or bundle extras) and attaches the
 * matching cart product, stamped with this screen's guid, to a local cart context. It then asks
 * the backend to price that cart. Derived flows such as price, quick-buy type, login need and
 * proceed-button state combine the cart context, guid, current product and session flows. Each
 * coroutine loader raises the shared loading counter on entry, lowers it in finally and reports
 * failures through the error flow. The local cart reaches the shared storage only through
 * persistCartContextToGlobalCartContext, and buying runs through wrapBuyRequest.
 */
package de.rendavia.mticket.buyticket.product

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.EosFragmentManager
import de.rendavia.mticket.TickeosLibraryProduct
import de.rendavia.mticket.TickeosLibraryProductMatcher
import de.rendavia.mticket.TickeosLibraryProductPresetMatcher
import de.rendavia.mticket.TickeosLibrarySimpleProduct
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.buyticket.credit.CreditRepository
import de.rendavia.mticket.buyticket.dashboard.topseller.TopSellerRepository
import de.rendavia.mticket.buyticket.favorite.FavoriteRepository
import de.rendavia.mticket.buyticket.semester.SemesterRepository
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.ServiceUtils
import de.rendavia.mticket.fragment.context.CartContext
import de.rendavia.mticket.fragment.context.CartContextStorage
import de.rendavia.mticket.fragment.login.connect.TConnectRepository
import de.rendavia.mticket.model.SummaryResult
import de.rendavia.mticket.model.buy.BuyRequestBody
import de.rendavia.mticket.model.cartprice.CartPriceResponse
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.credit.CreditInfo
import de.rendavia.mticket.model.manifest.Semester
import de.rendavia.mticket.model.product.BaseFavorite
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.tconnect.TConnectServer
import de.rendavia.mticket.model.ticket.action.TicketActionInternal
import de.rendavia.mticket.session.MobileShopAuthType
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper
import haf.ApiResult
import haf.CartPriceException
import haf.CartPriceRequestHandler
import haf.Event
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.UUID

/**
 * creditRepository, tConnectRepository and buttonChangeUseCaseImpl are used only in property
 * initialisers below, so they are not kept as fields.
 */
class ProductViewModel(
    creditRepository: CreditRepository,
    private val productRepository: ProductRepository,
    private val topSellerRepository: TopSellerRepository,
    private val favoriteRepository: FavoriteRepository,
    tConnectRepository: TConnectRepository,
    private val semesterRepository: SemesterRepository,
    private val tickeosLibraryProductMatcher: TickeosLibraryProductMatcher,
    private val tickeosLibraryProductPresetMatcher: TickeosLibraryProductPresetMatcher,
    private val cartContextStorage: CartContextStorage,
    private val cartPriceRequestHandler: CartPriceRequestHandler,
    private val mobileShopSession: MobileShopSession,
    private val sharedPrefsWrapper: SharedPrefsWrapper,
    buttonChangeUseCaseImpl: ProceedButtonChangeUseCaseImpl,
    private val buyRequestUseCase: BuyRequestUseCase,
) : ViewModel() {
    /**
     * Random for each instance; every loader stamps this value onto its cart product before
     * publishing it, and setGuid can replace it to edit a product already in the cart.
     */
    private val _guid = MutableStateFlow(UUID.randomUUID().toString())
    val guid: StateFlow<String> = _guid

    /**
     * Starts with an event holding null, so observers have nothing to report until a loader fails.
     */
    private val _error = MutableStateFlow<Event<ProductErrorEvent>>(Event(null))
    val error: StateFlow<Event<ProductErrorEvent>> = _error
    /**
     * A counter rather than a flag, so overlapping jobs stay visible: two loads in flight give 2,
     * the first one finishing leaves 1, and only 0 means idle. Every increment below is paired
     * with a decrement in a finally block.
     */
    private val _loading = MutableStateFlow(0)
    val loading: StateFlow<Int> = _loading

    /**
     * The currently running request for the cart price.
     * A new request cancels a possibly still running older one.
     */
    private var cartPriceJob: Job? = null

    /**
     * Local working cart for this screen; it is written to cartContextStorage only by
     * persistCartContextToGlobalCartContext.
     */
    private val _cartContext = MutableStateFlow(CartContext())
    val cartContext: StateFlow<CartContext> = _cartContext

    /**
     * update performs an atomic read-modify-write, so jobs finishing at the same time do not lose
     * counts.
     */
    private fun decrementLoading() {
        _loading.update { it - 1 }
    }

    private fun incrementLoading() {
        _loading.update { it + 1 }
    }

    /**
     * Prices the local cart, adding voucher auth when the session is not registered and
     * authenticated. It stores the response and copies its transaction key into the request body,
     * so the next request carries that key.
     */
    fun getCartPrice() {
        cartPriceJob?.cancel()

        cartPriceJob =
            viewModelScope.launch {
                incrementLoading()
                try {
                    val requestBody = _cartContext.value.cartPriceRequestBody.toDto()
                    val shouldAddVoucherAuth: Boolean = !mobileShopSession.isRegisteredAndAuthenticated()
                    val result = cartPriceRequestHandler.requestCartPrice(requestBody, shouldAddVoucherAuth)
                    // If the result is not a Success the cast throws, and the generic handler
                    // below only logs it, so no error event is emitted in that case.
                    val response = CartPriceResponse.fromDto((result as ApiResult.Success).data)
                    _cartContext.update {
                        it.copy(
                            cartPriceRequestBody = _cartContext.value.cartPriceRequestBody.copy(
                                transactionKey = response.transactionKey,
                            ),
                            cartPriceResponse = response,
                        )
                    }
                } catch (e: CancellationException) {
                    // Cancellation caused by a newer getCartPrice call is logged and swallowed;
                    // finally still decrements, so the counter stays balanced.
                    LogCat.d("ProductViewModel", "cartPrice was canceled due to a later request")
                } catch (e: CartPriceException) {
                    _error.value = Event(ProductErrorEvent.ThrowableEvent(e))
                } catch (throwable: Throwable) {
                    LogCat.stackTrace("ProductViewModel", "Not a valid cartPrice Request", throwable)
                } finally {
                    decrementLoading()
                }
            }
    }

    private val _cartProductUpdate = MutableStateFlow<Event<CartProduct>>(Event(null))
    val cartProductUpdate: StateFlow<Event<CartProduct>> = _cartProductUpdate.asStateFlow()

    /**
     * distinctUntilChanged compares by equality, so cart edits that leave the response equal do
     * not re-emit.
     */
    val response: Flow<CartPriceResponse?> =
        this.cartContext.mapLatest { context -> context.cartPriceResponse }.distinctUntilChanged()

    private val _currentProduct = MutableStateFlow<BaseProduct?>(null)
    val currentProduct: StateFlow<BaseProduct?> = _currentProduct

    /**
     * Null until a cart product has been added to the local cart under the current guid.
     */
    fun getCartProduct(): CartProduct? = _cartContext.value.cartPriceRequestBody.cart.getProduct(guid.value)

    /**
     * currentProduct serves only as a trigger: its value is ignored, but a product change re-runs
     * the lookup.
     */
    val cartProductAsFlow: Flow<CartProduct?> =
        combine(cartContext, guid, currentProduct) { context, currentGuid, _ ->
            context.cartPriceRequestBody.cart.getProduct(currentGuid)
        }

    /**
     * The price of the current cart product in the last response, with its currency. Emits null
     * until a response holds that product. The guid is combined so the price follows it.
     */
    val price: Flow<Pair<BigDecimal, String>?> =
        combine(response, guid) { cartPriceResponse, currentGuid ->
            price(cartPriceResponse, currentGuid)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * A registered auth type wins whatever the product; otherwise an anonymous product gives
     * ANONYMOUS, and a null or non-anonymous product gives NONE. The auth type is read only when
     * the product emits.
     */
    val quickBuyType: StateFlow<QuickBuyType> =
        currentProduct
            .mapLatest { product ->
                if (mobileShopSession.isCurrentAuthTypeRegistered()) {
                    QuickBuyType.REGISTERED
                } else if (product != null && product.isAnonymous) {
                    QuickBuyType.ANONYMOUS
                } else {
                    QuickBuyType.NONE
                }
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), QuickBuyType.NONE)

    /**
     * Started eagerly, so the server list is collected from construction on, even while nothing
     * subscribes.
     */
    val tConnectServer: StateFlow<List<TConnectServer>> =
        tConnectRepository.getAllAsFlow().stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            emptyList(),
        )

    private val _origin = MutableStateFlow<String?>(null)
    val origin: StateFlow<String?> = _origin

    private val _favorite = MutableStateFlow<BaseFavorite?>(null)
    val favorite: StateFlow<BaseFavorite?> = _favorite

    /**
     * Any failure, including one from the repository, becomes a ThrowableEvent; the counter is
     * balanced in finally.
     */
    fun loadProductByIdentifier(identifier: ProductIdentifier) {
        viewModelScope.launch {
            incrementLoading()
            try {
                suspendLoadProductByIdentifier(identifier)
            } catch (throwable: Throwable) {
                _error.value = Event(ProductErrorEvent.ThrowableEvent(throwable))
            } finally {
                decrementLoading()
            }
        }
    }

    /**
     * Shared by the loaders so that each one sets the base product before it publishes its cart
     * product.
     */
    private suspend fun suspendLoadProductByIdentifier(
        identifier: ProductIdentifier,
    ) {
        _currentProduct.value = productRepository.getProductByIdentifier(identifier)
    }

    /**
     * Whether the global cart already contains a product with the current guid.
     */
    val isChangeOnExistingProduct: StateFlow<Boolean> =
        guid
            .mapLatest { guid ->
                cartContextStorage.getCartContext().cartPriceRequestBody.cart.getProduct(guid) != null
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Stores the favorite found for the id; a missing favorite stores null, loads nothing and
     * makes isCurrentFavoriteEditable false. Otherwise it loads the base product and publishes the
     * favorite's cart product under this screen's guid. The Long id is converted to Int for the
     * repository.
     */
    fun setProductByFavoriteId(favoriteId: Long) {
        viewModelScope.launch {
            incrementLoading()
            try {
                val favorite = favoriteRepository.getById(favoriteId.toInt())
                _favorite.value = favorite
                favorite?.let {
                    suspendLoadProductByIdentifier(it.productIdentifier)
                    val cartProduct = it.cartProduct.apply { setGuid(_guid.value) }
                    publishCartProduct(cartProduct)
                }
            } catch (throwable: Throwable) {
                _error.value = Event(ProductErrorEvent.ThrowableEvent(throwable))
            } finally {
                decrementLoading()
            }
        }
    }

    /**
     * The UI update event is emitted before the product is added to the local cart, so observers
     * of cartProductUpdate get it first.
     */
    private fun publishCartProduct(cartProduct: CartProduct) {
        _cartProductUpdate.value = Event(cartProduct)
        setCartProduct(cartProduct)
    }

    private val _validationEvents = MutableStateFlow<Event<ValidationEvent>>(Event(null))
    val validationEvents: StateFlow<Event<ValidationEvent>> = _validationEvents

    /**
     * Re-evaluated only when the current product changes.
     */
    val isCurrentProductStorableAsFavorite: Flow<Boolean> =
        currentProduct.mapLatest { isCurrentProductStorableAsFavorite(it) }.distinctUntilChanged()
    /**
     * True only when the product can be stored as a favorite and a favorite has been loaded, which
     * in this class happens only in setProductByFavoriteId.
     */
    val isCurrentFavoriteEditable: Flow<Boolean> =
        combine(isCurrentProductStorableAsFavorite, favorite) { cond, update -> cond && update != null }.distinctUntilChanged()

    /**
     * Works like getCartPrice, but a later call does not cancel it and the transaction key is not
     * stored. Once the response is in the context, it emits a ValidationEvent so the caller can
     * carry out the step named by validationEventType.
     */
    fun requestValidation(validationEventType: ValidationEventType) {
        viewModelScope.launch {
            incrementLoading()
            try {
                val requestBody = _cartContext.value.cartPriceRequestBody.toDto()
                val shouldAddVoucherAuth: Boolean = !mobileShopSession.isRegisteredAndAuthenticated()
                val responseDto = cartPriceRequestHandler.requestCartPrice(requestBody, shouldAddVoucherAuth)
                val response = CartPriceResponse.fromDto((responseDto as ApiResult.Success).data)

                _cartContext.update { it.copy(cartPriceResponse = response) }
                // Reads _cartContext.value after the update, so the event carries the context that
                // already holds the new response.
                _validationEvents.value = Event(ValidationEvent(validationEventType, _cartContext.value))
            } catch (throwable: Throwable) {
                _error.value = Event(ProductErrorEvent.ThrowableEvent(throwable))
            } finally {
                decrementLoading()
            }
        }
    }

    /**
     * A bundle without a BaseProduct under this key yields ProductNotFoundEvent instead of an
     * exception.
     */
    fun setProductByExternalProduct(bundle: Bundle) {
        viewModelScope.launch {
            incrementLoading()
            try {
                val extraBaseProduct =
                    BundleCompat.getParcelable(
                        bundle,
                        "EXTERNAL_BASE_PRODUCT",
                        BaseProduct::class.java,
                    )
                if (extraBaseProduct != null) {
                    _currentProduct.value = extraBaseProduct
                } else {
                    _error.value = Event(ProductErrorEvent.ProductNotFoundEvent)
                }
            } catch (throwable: Throwable) {
                _error.value = Event(ProductErrorEvent.ThrowableEvent(throwable))
            } finally {
                decrementLoading()
            }
        }
    }

    /**
     * Three paths end in ProductNotFoundEvent: no parcelable in the bundle, a match that is not an
     * existing product, or no cart product built from the match.
     */
    fun setProductByProductData(bundle: Bundle) {
        viewModelScope.launch {
            incrementLoading()
            try {
                val productData: TickeosLibraryProduct? =
                    BundleCompat.getParcelable(
                        bundle,
                        "de.rendavia.mticket.TickeosLibrary.PRODUCT",
                        TickeosLibraryProduct::class.java,
                    )
                if (productData != null) {
                    val productMatching = tickeosLibraryProductMatcher.getBaseProductForMatchingProduct(productData)
                    if (productMatching.isExistingProduct()) {
                        productData.getCartProduct(productMatching.baseProduct?.productIdentifier, productMatching.getSubProductHashMap())?.let { cartProduct ->
                            cartProduct.setGuid(_guid.value)
                            // The current product is set before the cart product is published, the
                            // same order as the identifier-based loaders.
                            _currentProduct.value = productMatching.baseProduct
                            publishCartProduct(cartProduct)
                        } ?: run {
                            _error.value = Event(ProductErrorEvent.ProductNotFoundEvent)
                        }
                    } else {
                        _error.value = Event(ProductErrorEvent.ProductNotFoundEvent)
                    }
                } else {
                    _error.value = Event(ProductErrorEvent.ProductNotFoundEvent)
                }
            } catch (throwable: Throwable) {
                _error.value = Event(ProductErrorEvent.ThrowableEvent(throwable))
            } finally {
                decrementLoading()
            }
        }
    }

    /**
     * Matches the simple product's identifier against presets and hands the preset's sub products
     * to getCartProduct. It fails with ProductNotFoundEvent in the same three cases as
     * setProductByProductData.
     */
    fun setProductBySimpleProductData(bundle: Bundle) {
        viewModelScope.launch {
            incrementLoading()
            try {
                val simpleProductData: TickeosLibrarySimpleProduct? =
                    BundleCompat.getParcelable(
                        bundle,
                        "de.rendavia.mticket.TickeosLibrary.SIMPLE_PRODUCT",
                        TickeosLibrarySimpleProduct::class.java,
                    )
                if (simpleProductData != null) {
                    val productPresetMatching = tickeosLibraryProductPresetMatcher.getProductPresetByIdentifier(simpleProductData.identifier)
                    if (productPresetMatching.valid) {
                        simpleProductData.getCartProduct(productPresetMatching.baseProduct?.productIdentifier, productPresetMatching.productPreset?.cartProduct?.subProducts)?.let { cartProduct ->
                            cartProduct.setGuid(_guid.value)
                            // Here the cart product is published before currentProduct changes, so
                            // cartProductUpdate observers see it while the old product is still
                            // current.
                            publishCartProduct(cartProduct)
                            _currentProduct.value = productPresetMatching.baseProduct
                        } ?: run {
                            _error.value = Event(ProductErrorEvent.ProductNotFoundEvent)
                        }
                    } else {
                        _error.value = Event(ProductErrorEvent.ProductNotFoundEvent)
                    }
                } else {
                    _error.value = Event(ProductErrorEvent.ProductNotFoundEvent)
                }
            } catch (throwable: Throwable) {
                _error.value = Event(ProductErrorEvent.ThrowableEvent(throwable))
            } finally {
                decrementLoading()
            }
        }
    }

    fun setProductByTicketAction(ticketActionInternal: TicketActionInternal) {
        viewModelScope.launch {
            incrementLoading()
            try {
                // Returning from launch here still runs the finally block, so the counter is
                // decremented even when the action carries no cart product.
                val actionCartProduct = ticketActionInternal.cartProduct ?: return@launch
                suspendLoadProductByIdentifier(actionCartProduct.productIdentifier)
                ticketActionInternal.cartProduct?.let { cartProduct ->
                    cartProduct.setGuid(_guid.value)
                    publishCartProduct(cartProduct)
                }
            } catch (throwable: Throwable) {
                _error.value = Event(ProductErrorEvent.ThrowableEvent(throwable))
            } finally {
                decrementLoading()
            }
        }
    }

    fun setProductByTopSellerId(id: Int) {
        viewModelScope.launch {
            incrementLoading()
            try {
                // An unknown top-seller id returns quietly, with no error event.
                val topSeller = topSellerRepository.getTopSellerById(id) ?: return@launch
                suspendLoadProductByIdentifier(topSeller.productIdentifier)
                topSeller.ticketAction.cartProduct?.let { cartProduct ->
                    cartProduct.setGuid(_guid.value)
                    publishCartProduct(cartProduct)
                }
            } catch (throwable: Throwable) {
                _error.value = Event(ProductErrorEvent.ThrowableEvent(throwable))
            } finally {
                decrementLoading()
            }
        }
    }

    /**
     * Synchronous; it does not touch the loading counter or the cart.
     */
    fun setProduct(product: BaseProduct?) {
        _currentProduct.value = product
    }

    /**
     * Adds the product to the cart held by the copied context and makes that copy the new state,
     * so collectors of cartContext re-emit.
     */
    fun setCartProduct(cartProduct: CartProduct) {
        _cartContext.update { value ->
            val newCartContext = value.copy()
            newCartContext.cartPriceRequestBody.cart.addProduct(cartProduct)
            newCartContext
        }
    }

    /**
     * Replaces the whole local context and triggers no price request; callers must call
     * getCartPrice themselves to get a fresh price.
     */
    fun updateCartContext(cartContext: CartContext) {
        _cartContext.value = cartContext
    }

    /**
     * Runs synchronously on the caller's thread, so the counter rises and falls within this call.
     * With the shopping-cart feature, the local products are added to a copy of the stored request
     * body, which is saved together with the rest of the local context. Without it, the stored
     * context is replaced by a copy of the local one.
     */
    fun persistCartContextToGlobalCartContext() {
        incrementLoading()
        try {
            if (BackendManager.getActiveBackend().hasFeatureShoppingCart()) {
                val oldProductList = cartContextStorage.getCartContext().cartPriceRequestBody.copy()
                _cartContext.value.cartPriceRequestBody.cart.products.forEach {
                    oldProductList.cart.addProduct(it)
                }

                cartContextStorage.setCartContext(_cartContext.value.copy(cartPriceRequestBody = oldProductList))
            } else {
                cartContextStorage.setCartContext(cartContext.value.copy())
            }
        } finally {
            decrementLoading()
        }
    }

    /**
     * Does nothing when no favorite is loaded; it neither changes the loading counter nor reports
     * errors.
     */
    fun updateFavorite(
        summaryResult: SummaryResult,
        cartProduct: CartProduct,
    ) {
        viewModelScope.launch {
            favorite.value?.let {
                favoriteRepository.updateFavorite(it, summaryResult, cartProduct)
            }
        }
    }

    /**
     * A new guid re-runs isChangeOnExistingProduct, price, cartProductAsFlow and the
     * proceed-button state.
     */
    fun setGuid(gUid: String) {
        _guid.value = gUid
    }

    fun setOrigin(origin: String) {
        _origin.value = origin
    }

    val creditInfoList: StateFlow<List<CreditInfo>> =
        creditRepository.getCreditInfos().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val _semestersByType = MutableStateFlow<List<Semester>>(emptyList())

    /**
     * Failures keep the previous list and emit a ThrowableEvent; results are exposed through
     * semesters.
     */
    fun loadSemestersByType(semesterType: Int) {
        viewModelScope.launch {
            incrementLoading()
            try {
                _semestersByType.value = semesterRepository.getSemestersWithType(semesterType)
            } catch (throwable: Throwable) {
                _error.value = Event(ProductErrorEvent.ThrowableEvent(throwable))
            } finally {
                decrementLoading()
            }
        }
    }

    val semesters: StateFlow<List<Semester>> = _semestersByType

    /**
     * Only auth type NONE can need a login. Example: with NONE, an anonymously purchasable cart, a
     * login accepted in the stored context and anonymous type "active_remember", the result is
     * false. If either of those two checks fails the result is true, and a cart that is not
     * anonymously purchasable always gives true.
     */
    private val isLoginStepNeeded: StateFlow<Boolean> =
        combine(
            cartContext,
            mobileShopSession.authTypeAsFlow,
        ) { context, mobileShopAuthType ->
            when (mobileShopAuthType) {
                MobileShopAuthType.NONE ->
                    if (context.cartPriceRequestBody.cart.isAnonPurchaseable) {
                        val fromCache =
                            (cartContextStorage.cartContext.isLoginAccepted && "active_remember" == ServiceUtils.getAnonymousType(sharedPrefsWrapper))
                        !fromCache
                    } else {
                        true
                    }
                else -> false
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            false,
        )

    /**
     * Kotlin runs property initialisers in declaration order, so each flow passed here must be
     * declared above this property. The state stays NEXT_STEP_DEFAULT until the use case emits.
     */
    val proceedButtonState: StateFlow<ProductProceedButtonState> =
        buttonChangeUseCaseImpl
            .getProceedButtonInformation(
                cartContext,
                isChangeOnExistingProduct,
                isLoginStepNeeded,
                guid,
                creditInfoList,
            ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ProceedButtonChangeUseCaseImpl.NEXT_STEP_DEFAULT)

    /**
     * The callback runs only when buy returns; exceptions from buy or from the callback itself
     * become ThrowableEvents. It runs in viewModelScope, so it is cancelled when the view model is
     * cleared.
     */
    fun wrapBuyRequest(
        cartContext: CartContext,
        body: BuyRequestBody,
        initPayment: Boolean,
        fragmentManager: EosFragmentManager,
        callback: (BuyRequestUseCase.BuyRequestResult) -> Unit,
    ) {
        viewModelScope.launch {
            incrementLoading()
            try {
                val result =
                    buyRequestUseCase.buy(
                        cartContext,
                        body,
                        initPayment,
                        fragmentManager,
                    )
                callback(result)
            } catch (t: Throwable) {
                _error.value = Event(ProductErrorEvent.ThrowableEvent(t))
            } finally {
                decrementLoading()
            }
        }
    }
}
