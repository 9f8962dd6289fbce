/*
 * Receives either a result on success or a request error.
 */
package talnolor;

public interface ResultCallback<R> {

    void onSuccess(Object result);

    void onError(RequestError error);
}
