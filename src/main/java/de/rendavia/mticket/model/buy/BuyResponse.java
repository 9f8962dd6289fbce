/*
 * Response model of a buy request. requiresBrowserRequest and requiresAppCall only test whether
 * browser or app data is present. Each error getter turns a missing list into an empty one, so
 * callers need no null checks on errors, and the has methods treat missing and empty lists alike.
 */
package de.rendavia.mticket.model.buy;

import de.rendavia.mticket.model.BrowserData;
import de.rendavia.mticket.model.credit.CreditInfo;
import de.rendavia.mticket.model.payment.Payment;
import de.rendavia.mticket.model.payment.app.App;
import de.rendavia.mticket.model.price.ValidationError;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a buy request: the order once the purchase completed, a page or app in which the
 * payment continues, a payment method to store, or the errors that stop the purchase.
 */
public class BuyResponse {

    private Order order;
    private BrowserData browser;
    private App app;
    private Payment payment;
    private List<CreditInfo> credits;
    private List<ValidationError> general_errors;
    private List<ValidationError> product_errors;
    private List<ValidationError> account_errors;
    private List<ValidationError> payment_errors;
    private List<ValidationError> customer_consent_errors;

    /**
     * Returns a new list for null, so anything added to it is not kept in this response.
     */
    private static List<ValidationError> safe(List<ValidationError> errors) {
        return errors != null ? errors : new ArrayList<>();
    }

    public Order getOrder() {
        return order;
    }

    public BrowserData getBrowserData() {
        return browser;
    }

    public App getAppData() {
        return app;
    }

    public Payment getPayment() {
        return payment;
    }

    public List<ValidationError> getGeneralErrors() {
        return safe(general_errors);
    }

    public List<ValidationError> getProductErrors() {
        return safe(product_errors);
    }

    public List<ValidationError> getAccountErrors() {
        return safe(account_errors);
    }

    public List<ValidationError> getPaymentErrors() {
        return safe(payment_errors);
    }

    public List<ValidationError> getCustomerConsentErrors() {
        return safe(customer_consent_errors);
    }

    /**
     * An empty list and a missing list both count as no errors.
     */
    public boolean hasGeneralErrors() {
        return !getGeneralErrors().isEmpty();
    }

    public boolean hasProductErrors() {
        return !getProductErrors().isEmpty();
    }

    public boolean hasAccountErrors() {
        return !getAccountErrors().isEmpty();
    }

    public boolean hasPaymentErrors() {
        return !getPaymentErrors().isEmpty();
    }

    public boolean hasCustomerConsentErrors() {
        return !getCustomerConsentErrors().isEmpty();
    }

    /**
     * Unlike the error getters, this can return null; hasCredits checks for both null and an empty
     * list.
     */
    public List<CreditInfo> getCredits() {
        return credits;
    }

    public boolean hasCredits() {
        return credits != null && !credits.isEmpty();
    }

    /**
     * Only the presence of browser data counts; its contents are not checked.
     */
    public boolean requiresBrowserRequest() {
        return browser != null;
    }

    public boolean requiresAppCall() {
        return app != null;
    }
}
