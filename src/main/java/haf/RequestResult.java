package haf;

import de.rendavia.mticket.exception.HttpResponseStatusException;
import de.rendavia.mticket.request.BaseHttpResponse;

/**
 * The outcome of a legacy request: the response, the object made from it and, when the request
 * failed, the exception that tells why.
 */
public class RequestResult<T> {

    public final BaseHttpResponse response;
    public final T data;
    public final HttpResponseStatusException error;

    public RequestResult(BaseHttpResponse response, T data, HttpResponseStatusException error) {
        this.response = response;
        this.data = data;
        this.error = error;
    }
}
