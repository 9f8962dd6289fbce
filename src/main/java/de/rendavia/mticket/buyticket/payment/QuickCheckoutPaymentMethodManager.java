/*
 * Filters payment methods down to those usable for quick checkout, then picks one to preselect.
 * getValidQuickCheckoutPayments first asks a fresh QuickBuyValidator whether quick buy is possible
 * at all. If not, it returns an empty list; otherwise it keeps each method that passes the
 * per-payment checks. getQuickCheckoutPayment then walks a fallback chain of private lookups over
 * that list. All methods are static and share no state.
 */
package de.rendavia.mticket.buyticket.payment;

import android.content.Context;

import de.rendavia.mticket.FeatureChecker;
import de.rendavia.mticket.model.cartprice.CartPriceResponse;
import de.rendavia.mticket.model.payment.Payment;
import de.rendavia.mticket.session.MobileShopAuthType;

import java.util.ArrayList;
import java.util.List;

/**
 * The Manager is used to get a list of payments which can be qickCheckouted and chose a default one.
 */
public class QuickCheckoutPaymentMethodManager {

    private static final String TAG = QuickCheckoutPaymentMethodManager.class.getSimpleName();


    /**
     * The Manager is used to get a list of payments which can be qickCheckouted.
     */
    public static List<Payment> getValidQuickCheckoutPayments(final Context context,
                                                              final List<Payment> paymentMethods,
                                                              final CartPriceResponse cartPriceResponse,
                                                              final MobileShopAuthType authType,
                                                              final String url,
                                                              final Boolean isPreorderItem,
                                                              final String userId) {
        // A new validator is needed on each call, because its flag only ever moves from true to
        // false.
        final QuickBuyValidator quickBuyValidator = new QuickBuyValidator();
        final List<Payment> payments = new ArrayList<>();
        // Arguments are passed by position: isPreorderItem goes in as isAnonymousLogin, url as
        // licenseGuid and userId as guid. A null isPreorderItem throws a NullPointerException when
        // it is unboxed.
        if (quickBuyValidator.isQuickBuyAvailable(authType,
                        isPreorderItem,
                        url,
                        cartPriceResponse,
                        userId)) {
            for (Payment p : paymentMethods) {
                // A payment qualifies if it supports quick checkout or is the customer default,
                // has no changeable fields, is selectable, and FeatureChecker reports its needed
                // features as AVAILABLE for this context.
                if ((p.isQuickCheckoutSupported() || p.isCustomerDefault()) && !p.hasChangeableFields()&& p.isSelectable()) {
                	if (FeatureChecker.Companion.isAvailable(context, p.getNeededFeatures()).getStatus() == FeatureChecker.AVAILABLE) {
						payments.add(p);
					}
                }
            }
        }
        // The result is empty, never null, when quick buy is unavailable or nothing qualifies, and
        // it keeps the order of paymentMethods.
        return payments;
    }

    /**
     * Picks the local default payment, else the customer default, else the system default,
     * else the only payment in the list.
     */
    public static Payment getQuickCheckoutPayment(List<Payment> validQuickCheckoutPayments, String defaultPaymentId) {
        // Example: with payments A (system default) and B (customer default) and defaultPaymentId
        // "C" absent from the list, the local lookup misses and B is returned. A null or empty id
        // skips the local lookup. The result is null when nothing matches and the list holds zero
        // or several payments.
        Payment payment = null;
        if (defaultPaymentId != null && !defaultPaymentId.equals("")) {
            payment = getLocalPayment(validQuickCheckoutPayments, defaultPaymentId);
        }
        if (payment == null) {
            payment = getCustomerDefaultPayment(validQuickCheckoutPayments);
        }
        if (payment == null) {
            payment = getSystemDefaultPayment(validQuickCheckoutPayments);
        }
        if (payment == null) {
            payment = getSinglePayment(validQuickCheckoutPayments);
        }

        return payment;
    }

    private static Payment getLocalPayment(List<Payment> validQuickCheckoutPayments, String defaultPaymentId) {
        for (Payment p : validQuickCheckoutPayments) {
            // p.getId() must be non-null; the first payment with a matching id wins.
            if (p.getId().equals(defaultPaymentId)) {
                return p;
            }
        }
        return null;
    }

    private static Payment getCustomerDefaultPayment(List<Payment> paymentMethods) {
        for (Payment p : paymentMethods) {
            // If several payments are flagged, the first one in list order wins.
            if (p.isCustomerDefault()) {
                return p;
            }
        }
        return null;
    }

    private static Payment getSystemDefaultPayment(List<Payment> paymentMethods) {
        for (Payment p : paymentMethods) {
            if (p.isSystemDefault()) {
                return p;
            }
        }
        return null;
    }

    private static Payment getSinglePayment(List<Payment> paymentMethods) {
        // A lone payment is chosen even when it carries no default flag.
        if (paymentMethods.size() == 1) {
            return paymentMethods.get(0);
        }
        return null;
    }

    private QuickCheckoutPaymentMethodManager() {
        // not meant to be instantiated
    }
}
