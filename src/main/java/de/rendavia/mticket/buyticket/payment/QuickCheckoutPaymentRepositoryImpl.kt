/*
 * Saves, reads and removes the quick-checkout default payment id under one shared-preferences key.
 */
package de.rendavia.mticket.buyticket.payment

import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper

class QuickCheckoutPaymentRepositoryImpl (private val sharedPrefs: SharedPrefsWrapper) : QuickCheckoutPaymentRepository {
    override fun saveLocalDefaultPaymentId(quickCheckOutDefaultPaymentId: String) {
        sharedPrefs.putStringPreference(MobileShopPrefKey.DEFAULT_QUICK_CHECKOUT_PAYMENT_KEY, quickCheckOutDefaultPaymentId)
    }

    override fun getLocalDefaultPaymentId(): String {
        // Returns an empty string, never null, when no id is stored, so callers must test for ""
        // rather than null.
        return sharedPrefs.getStringPreference(MobileShopPrefKey.DEFAULT_QUICK_CHECKOUT_PAYMENT_KEY, "") ?: ""
    }

    override fun deleteLocalDefaultPaymentId() {
        sharedPrefs.removePreference(MobileShopPrefKey.DEFAULT_QUICK_CHECKOUT_PAYMENT_KEY)
    }
}
