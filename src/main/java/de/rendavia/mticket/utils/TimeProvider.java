package de.rendavia.mticket.utils;

/**
 * The current time of the shop in epoch milliseconds.
 */
public interface TimeProvider {
    long getTime();
}
