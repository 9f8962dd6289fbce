package de.rendavia.mticket.buyticket.product;

/**
 * The host app did not take an external product that the shop handed it.
 */
public class FilterStringException extends RuntimeException {

    public FilterStringException(String message) {
        super(message);
    }
}
