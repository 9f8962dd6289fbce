package de.rendavia.mticket.model.payment.app;

/**
 * The MobilePay app (id "mobile_pay").
 */
public class AppMobilePay extends App {
}
