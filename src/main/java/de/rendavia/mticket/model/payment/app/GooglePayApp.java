package de.rendavia.mticket.model.payment.app;

/**
 * Google Pay (id "google_pay") with the parameters its payment sheet starts with.
 */
public class GooglePayApp extends App {

    private InitParametersGooglePay init_parameters;

    public InitParametersGooglePay getInitParametersGooglePay() {
        return init_parameters;
    }
}
