package de.rendavia.mticket.request;

import android.os.AsyncTask;

import de.rendavia.mticket.Cancelable;

import haf.RequestResult;
import haf.RequestTask;

/**
 * This handler is used to execute {@link BaseHttpRequest}s.
 * Here we take care of errors occurring during web request.
 */
public abstract class RequestHandler<T> implements RequestTask.RequestTaskListener<T>, Cancelable
{
    private static final String TAG = "RequestHandler";

    private RequestResultCallback<T> mRequestResultCallback;
    private RequestTask<T> mTask;
    private boolean mCancelled = false;

    public RequestHandler(RequestResultCallback<T> requestResultCallback) {
        mRequestResultCallback = requestResultCallback;
    }

    /**
     * Checks the status of a finished request. Errors other than
     * {@link HttpResponseStatus#OK_NO_CONTENT} are passed to
     * {@link #handleHttpError(BaseHttpResponse)}.
     *
     * @param response provided by {@link RequestTask} after request finished
     * @return true if the status is {@link HttpResponseStatus#OK}, false otherwise
     */
    private boolean handleResponseStatus(BaseHttpResponse response) {
        // Only 200 counts as success. 204 returns false without reporting an error, so
        // handleResult can tell it apart. Every other code calls onError first, and handleResult
        // then also calls onRequestFailed.
        switch (response.getHttpResponseStatus().getStatusCode()) {
            case HttpResponseStatus.OK:
                return true;
            case HttpResponseStatus.OK_NO_CONTENT:
                // handled by the caller
                break;
            default:
                // things got wrong
                handleHttpError(response);
        }

        // no success
        return false;
    }

    /**
     * Cancels the running {@link RequestTask}.
     */
    @Override
    public void cancel()
    {
        // The flag is set first and never cleared. Later results and auth callbacks are ignored,
        // and this handler cannot execute another request. doCleanup runs only if a task was
        // active.
        mCancelled = true;
        if (mTask != null)
        {
            mTask.cancel(true);
            mTask = null;
            doCleanup();
        }
    }

    /**
     * Replace this to start a new authentication request.
     */
    public void doAuth() {
    }

    /**
     * Use this to clean up things like view progresses.
     */
    public void doCleanup() {
    }

    /**
     * Executes the provided {@link BaseHttpRequest}
     *
     * @param baseTask   request to start
     * @param backendUrl passed on to the task
     */
    public RequestHandler<T> executeWithName(final BaseHttpRequest<T> baseTask,
                                             final String backendUrl)
    {
        // task is still running
        if (mTask != null)
        {
            // A handler runs only one request at a time.
            throw new IllegalStateException("A request is already running");
        }
        // task was cancelled
        if (mCancelled)
        {
            throw new IllegalStateException("Task is cancelled");
        }
        RequestTask<T> task = new RequestTask<>(this);
        task.start(baseTask, backendUrl);

        // The task is stored only after start returns; if start throws, the handler stays idle.
        mTask = task;

        return this;
    }

    public RequestTask<T> getTask() {
        return mTask;
    }

    /**
     * Handles the error status code of a response.
     *
     * @param response the response data
     */
    public void handleHttpError(BaseHttpResponse response)
    {
        if (mRequestResultCallback != null)
        {
            mRequestResultCallback.onError(response.getHttpResponseStatus());
        }
    }

    /**
     * Handle the result of a web request. On success the data is passed to the
     * result callback, otherwise {@link #onRequestFailed(RequestResult)} is called.
     *
     * @param response web request response
     */
    public void handleResult(RequestResult<T> response) {
        // A 200 with null data is a failure that skips onError. A 204 passes null to onSuccess, so
        // callbacks must accept null.
        if(handleResponseStatus(response.response)) {
            if(response.data != null) {
                if(mRequestResultCallback != null) {
                    mRequestResultCallback.onSuccess(response.data);
                }
            } else {
                onRequestFailed(response);
            }
        } else if(response.response.getHttpResponseStatus().getStatusCode()
                == HttpResponseStatus.OK_NO_CONTENT) {
            // response was okay but no content returned from server
            if(mRequestResultCallback != null) {
                mRequestResultCallback.onSuccess(null);
            }
        } else {
            onRequestFailed(response);
        }
    }

    /**
     * @return true if this task was cancelled by calling cancel(), otherwise false
     */
    @Override
    public boolean isCancelled()
    {
        return mCancelled;
    }

    /**
     * @return true if this task is currently running, otherwise false
     */
    public boolean isRunning()
    {
        if (mTask == null)
        {
            return false;
        }
        // A task that has not reached FINISHED, including one still pending, counts as running.
        return mTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    @Override
    public final void onAuthRequired() {
        if (!mCancelled)
        {
            // Cleared before doAuth so that doAuth can start a new request through executeWithName
            // without tripping the running-request check.
            mTask = null;
            doCleanup();
            doAuth();
        }
    }

    public void onRequestFailed(RequestResult<T> response) {
        // nothing to do
    }

    @Override
    public final void onRequestResult(RequestResult<T> result)
    {
        if (!mCancelled)
        {
            // Cleared before handleResult so that callbacks can start the next request on this
            // handler.
            mTask = null;
            doCleanup();
            handleResult(result);
        }
    }
}
