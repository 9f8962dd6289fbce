/*
 * Persists one CartContext as JSON under a single shared preference key and reads it back either
 * once or as a Flow. Both read paths fall back to a fresh empty CartContext when nothing is
 * stored, the parsed value is null or the JSON is malformed. Both then drop a stored payment that
 * PaymentMethodHandler no longer reports as available. Writes use their own Gson, while reads use
 * GsonUtils.getGson().
 */
package de.rendavia.mticket.fragment.context

import android.content.Context
import de.rendavia.mticket.buyticket.payment.PaymentMethodHandler
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.Flow
import com.google.gson.GsonBuilder

class CartContextStorage(
        private val context: Context,
        private val sharedPrefs: SharedPrefsWrapper
) : CartContextProvider {

    companion object {
        private const val TAG = "CartContextStorage"
    }

    override fun isGlobal(): Boolean = true

    private fun deleteCartContextInSharedPrefs() {
        sharedPrefs.removePreference(MobileShopPrefKey.CART_CONTEXT)
    }

    private fun loadCartContextFromSharedPrefs(): CartContext {
        return if (sharedPrefs.containsPreference(MobileShopPrefKey.CART_CONTEXT)) {
            val jsonString = sharedPrefs.getStringPreference(MobileShopPrefKey.CART_CONTEXT, "")
            try {
                // fromJson can yield null, for example for the JSON literal null, so the nullable
                // cast is what makes the check below reach the empty-context branch.
                val cartContext = GsonUtils.getGson().fromJson(jsonString, CartContext::class.java) as CartContext?
                if (null != cartContext) {
                    validateLoadedCart(cartContext)
                    return cartContext
                } else {
                    CartContext()
                }
            } catch (dx: JsonSyntaxException) {
                LogCat.e(TAG, "loadCartContextFromSharedPrefs: read CartContext from Prefs failed after update. Exception: $dx")
                CartContext()
            }
        } else {
            CartContext()
        }
    }

    private fun saveCartContextToSharedPrefs(cartContext: CartContext) {
        val gsonBuilder = GsonBuilder()
        // Without this, Gson writes map keys via toString; with it, maps whose keys are objects
        // are written as arrays of key and value pairs.
        gsonBuilder.enableComplexMapKeySerialization()
        val gson = gsonBuilder.create()
        val jsonString = gson.toJson(cartContext)
        sharedPrefs.putStringPreference(MobileShopPrefKey.CART_CONTEXT, jsonString)
    }

    fun getCartContextFlow(): Flow<CartContext> {
        // The default null stands for "no stored value" and is mapped to an empty context below.
        val preferenceFlow = sharedPrefs.stringPreferenceAsFlow(MobileShopPrefKey.CART_CONTEXT, null)
        // maps every stored JSON value to a validated cart context
        return preferenceFlow.map { value: String? ->
                    if (null != value) {
                        try {
                            val cartContext = GsonUtils.getGson().fromJson(value, CartContext::class.java) as CartContext?
                            if (null != cartContext) {
                                validateLoadedCart(cartContext)
                                // Returns from the map lambda only; a null parse falls through to
                                // the empty context at the end.
                                return@map cartContext
                            }
                        } catch (dx: JsonSyntaxException) {
                            LogCat.e(TAG, "loadCartContextFromSharedPrefs: read CartContext from Prefs failed after update. Exception: $dx")
                            return@map CartContext()
                        }
                    }
                    // Reached when the key holds no value or the JSON parsed to null.
                    CartContext()
                }
    }

    fun setCartContext(cartContext: CartContext) {
        // Only this call persists changes; edits to a context obtained from getCartContext stay in
        // memory until saved here.
        saveCartContextToSharedPrefs(cartContext)
    }

    override fun getCartContext(): CartContext {
        // Parses the stored JSON on every call, so each call yields a new instance.
        return loadCartContextFromSharedPrefs()
    }

    /**
     * Performs validation tasks after loading the cart context
     */
    private fun validateLoadedCart(cartContext: CartContext) {
        /**
         * Checks if a loaded payment method is still available with the loaded cart context.
         * If not Payment is set to null.
         */
        val payment = cartContext.payment
        // Only the payment is checked; the response and request body are kept as stored.
        if (null != payment) {
            if (!PaymentMethodHandler.isPaymentAvailable(context, payment)) {
                cartContext.payment = null
            }
        }
    }

    override fun clearCartContext() {
        // Removes only the stored key; contexts already handed out keep their data.
        deleteCartContextInSharedPrefs()
    }
}
