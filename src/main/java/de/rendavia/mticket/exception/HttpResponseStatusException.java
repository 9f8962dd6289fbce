package de.rendavia.mticket.exception;

import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Thrown when the status of a response can't be treated as success; carries the response and its
 * status.
 */
public class HttpResponseStatusException extends Exception {

    private static final long serialVersionUID = -4518623547160452917L;

    private final transient BaseHttpResponse mResponse;

    public HttpResponseStatusException(BaseHttpResponse response) {
        super(String.valueOf(response.getHttpResponseStatus()), response.getHttpResponseStatus().getException());
        mResponse = response;
    }

    public BaseHttpResponse getBaseHttpResponse() {
        return mResponse;
    }

    public HttpResponseStatus getHttpResponseStatus() {
        return mResponse.getHttpResponseStatus();
    }
}
