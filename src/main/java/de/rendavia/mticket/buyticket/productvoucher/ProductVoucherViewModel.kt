/*
 * Backs a voucher screen. `filterAvailableProducts` keeps only vouchers whose product the
 * repository can resolve and returns them with their ticket names through a callback.
 * `getCartPrice` adds a voucher code to the stored cart price request, asks the handler for a
 * price, and publishes the response, any error and a loading count as StateFlows.
 * `persistCartContext` writes that request body and the latest response back to storage. It must
 * only be called after `getCartPrice` has set `requestBody`, or the lateinit access throws.
 */
package de.rendavia.mticket.buyticket.productvoucher

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.buyticket.product.ProductRepository
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.fragment.context.CartContextStorage
import de.rendavia.mticket.model.cartprice.CartPriceRequestBody
import de.rendavia.mticket.model.cartprice.CartPriceResponse
import de.rendavia.mticket.model.cartprice.Voucher
import de.rendavia.mticket.model.cartprice.VoucherProduct
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.utils.CoDispatchers
import haf.ApiResult
import haf.CartPriceRequestHandler
import haf.CartPriceResponseDto
import haf.Event
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ProductVoucherViewModel(
    private val coDispatchers: CoDispatchers,
    private val productRepository: ProductRepository,
    private val cartPriceRequestHandler: CartPriceRequestHandler,
    private val cartContextStorage: CartContextStorage,
    private val mobileShopSession: MobileShopSession
) : ViewModel() {

    private lateinit var requestBody: CartPriceRequestBody
    private val _error = MutableStateFlow<Event<Throwable>>(Event(null))
    val error: StateFlow<Event<Throwable>> = _error

    /**
     * Counts requests in flight, so any value above zero means at least one price request is still
     * running.
     */
    private val _loading = MutableStateFlow(0)
    val loading: StateFlow<Int> = _loading

    private val _response = MutableStateFlow<CartPriceResponse?>(null)
    val response: StateFlow<CartPriceResponse?> = _response

    fun filterAvailableProducts(
        voucherProducts: List<VoucherProduct>,
        callback: VoucherProductsFilteredCallback
    ) {
        viewModelScope.launch {
            // `filteredVouchers` and `voucherNames` are filled together, so the same index refers
            // to the same voucher in both lists.
            val filteredVouchers = ArrayList<VoucherProduct>()
            val voucherNames = ArrayList<String>()
            for (voucherProduct in voucherProducts) {
                val product = productRepository.getProductByIdentifier(
                    voucherProduct.productIdentifier
                )
                if (product != null) {
                    filteredVouchers.add(voucherProduct)
                    voucherNames.add(product.ticketName)
                }
            }
            // The callback always runs on the main dispatcher, whatever dispatcher the lookups
            // used.
            withContext(coDispatchers.main) {
                callback.onVoucherFiltered(Pair(filteredVouchers, voucherNames))
            }
        }
    }

    fun getCartPrice(voucherCode: String) {
        viewModelScope.launch {
            _loading.value = _loading.value + 1
            try {
                val cartPriceRequestBody = cartContextStorage.cartContext.cartPriceRequestBody
                val voucher = Voucher(voucherCode)
                cartPriceRequestBody.cart.vouchers.add(voucher)
                requestBody = cartPriceRequestBody
                // The second argument is true when the session is not registered and
                // authenticated. Any result other than Success fails the cast, and the catch below
                // reports it as an error.
                val result = cartPriceRequestHandler.requestCartPrice(
                    cartPriceRequestBody.toDto(),
                    !mobileShopSession.isRegisteredAndAuthenticated()
                ) as ApiResult.Success<*>
                _response.value = CartPriceResponse.fromDto(result.data as CartPriceResponseDto)
            } catch (e: Throwable) {
                _error.value = Event(e)
                LogCat.stackTrace("ProductVoucherViewModel", e)
            }
            // This runs after the catch, so the counter drops back even when the request fails.
            _loading.value = _loading.value - 1
        }
    }

    fun persistCartContext() {
        val cartContext = cartContextStorage.cartContext
        // The new request body and the last response, which may be null, are passed positionally
        // as the first two fields of the copy.
        cartContextStorage.setCartContext(
            cartContext.copy(
                requestBody,
                _response.value
            )
        )
    }

    interface VoucherProductsFilteredCallback {
        fun onVoucherFiltered(result: Pair<List<VoucherProduct>, List<String>>)
    }
}
