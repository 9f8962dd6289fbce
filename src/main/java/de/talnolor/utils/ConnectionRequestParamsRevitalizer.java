/*
 * Provides one shared instance of the base revitalizer, typed for TripRequest parameters.
 */
package de.talnolor.utils;

import talnolor.TripRequest;

public final class ConnectionRequestParamsRevitalizer extends RequestParamsRevitalizer<TripRequest> {
    public static final ConnectionRequestParamsRevitalizer INSTANCE = new ConnectionRequestParamsRevitalizer();
}
