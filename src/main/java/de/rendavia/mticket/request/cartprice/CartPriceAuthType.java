/*
 * Six constants naming cart price authentication kinds; the enum has no fields or methods.
 */
package de.rendavia.mticket.request.cartprice;

public enum CartPriceAuthType {
    NONE,
    OPTIONAL,
    REQUIRED,
    ANONYMOUS,
    LOGIN,
    TCONNECT
}
