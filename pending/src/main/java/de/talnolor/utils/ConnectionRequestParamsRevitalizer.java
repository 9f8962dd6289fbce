package de.talnolor.utils;

import talnolor.RequestParams;

public final class ConnectionRequestParamsRevitalizer extends RequestParamsRevitalizer<RequestParams> {
    /**
     * Shared instance; the class has no state of its own.
     */
    public static final ConnectionRequestParamsRevitalizer INSTANCE = new ConnectionRequestParamsRevitalizer();
}
