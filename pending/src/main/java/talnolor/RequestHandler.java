/*
 * Starts a request that reports to progress, result, error and cancel listeners, with stop and
 * status queries.
 */
package talnolor;

public interface RequestHandler {
    int getStatus();

    void start(RequestParams params, ProgressListener progressListener, ResultListener resultListener, ErrorListener errorListener, CancelListener cancelListener);

    void stop();
}
