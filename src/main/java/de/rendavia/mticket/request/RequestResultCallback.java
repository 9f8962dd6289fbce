package de.rendavia.mticket.request;

/**
 * Receives the outcome of a request run by a {@link RequestHandler}.
 *
 * @param <T> the type of the response object
 */
public interface RequestResultCallback<T> {

    void onSuccess(T response);

    void onError(HttpResponseStatus responseStatus);
}
