/*
 * Decides whether quick buy is offered by running checks that can each clear one boolean flag.
 * isQuickBuyAvailable runs them in a fixed order: backend quick-buy feature, login state, cart
 * contents, voucher, account fields. The flag starts true and is kept between calls. Once it is
 * false, later checks leave it false, so a validator instance answers false from then on.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.model.cartprice.Cart;
import de.rendavia.mticket.model.cartprice.CartPriceResponse;
import de.rendavia.mticket.session.MobileShopAuthType;

class QuickBuyValidator {
    private boolean isQuickBuyAvailable = true;

    public QuickBuyValidator() {
    }

    private boolean isGuidAlreadyInCart(Cart cart, String licenseGuid) {
        return cart.getProduct(licenseGuid) != null;
    }

    /**
     * An empty cart passes. A single product passes only if it carries the given license guid. Two
     * or more products fail; for example, a cart with products A and B fails even if A matches.
     */
    private boolean validateCartContent(Cart cart, String licenseGuid) {
        int cartSize = cart.getProducts().size();

        if (cartSize > 0) {
            if (cartSize > 1) {
                return false;
            }

            return isGuidAlreadyInCart(cart, licenseGuid);
        }

        return true;
    }

    private void validateHasAccountFields(CartPriceResponse cartPriceResponse) {
        isQuickBuyAvailable = isQuickBuyAvailable && !cartPriceResponse.hasAccountFields();
    }

    private void validateHasVoucher(Cart cart) {
        isQuickBuyAvailable = isQuickBuyAvailable && !cart.hasVoucher();
    }

    private void validateLicenseCart(Cart cart, String licenseGuid) {
        if (!isQuickBuyAvailable) {
            return;
        }

        // Without the shopping cart feature the cart contents are not checked at all.
        if (BackendManager.getActiveBackend().hasFeatureShoppingCart()) {
            isQuickBuyAvailable = validateCartContent(cart, licenseGuid);
        } else {
            isQuickBuyAvailable = true;
        }
    }

    private void validateLicenseQuickCheckout() {
        isQuickBuyAvailable = isQuickBuyAvailable && BackendManager.getActiveBackend().hasFeatureQuickBuy();
    }

    private void validateLoggedIn(MobileShopAuthType userAccountType, boolean isAnonymousLogin, String guid) {
        if (!isQuickBuyAvailable) {
            return;
        }

        // Authorized accounts pass. Other accounts need an anonymous login, backend support for
        // anonymous purchase and a guid other than "none". guid is dereferenced only after the
        // first two conditions hold, and it must be non-null then.
        if (userAccountType == MobileShopAuthType.AUTHORIZATION) {
            return;
        }

        if (!isAnonymousLogin || !BackendManager.getActiveBackend().hasFeatureAnonymousPurchase() || guid.equals("none")) {
            isQuickBuyAvailable = false;
        }
    }

    /**
     * cartPriceResponse must not be null, since getCart() is called on every run even after an
     * earlier check has failed.
     */
    public boolean isQuickBuyAvailable(final MobileShopAuthType authType, final boolean isAnonymousLogin, final String licenseGuid, final CartPriceResponse cartPriceResponse, String guid) {
        validateLicenseQuickCheckout();
        validateLoggedIn(authType, isAnonymousLogin, guid);
        validateLicenseCart(cartPriceResponse.getCart(), licenseGuid);
        validateHasVoucher(cartPriceResponse.getCart());
        validateHasAccountFields(cartPriceResponse);

        return isQuickBuyAvailable;
    }
}
