/*
 * Runs one BaseHttpRequest as an AsyncTask. start stores the request and its name and executes the
 * task on the shared thread pool. doInBackground turns every outcome into a RequestResult, and
 * onPostExecute, on the main thread, hands it to the listener. An AuthRequiredException produces
 * no result; instead it sets a flag that onPostExecute checks first, so the listener gets
 * onAuthRequired.
 */
package haf;

import android.os.AsyncTask;

import de.rendavia.mticket.exception.AuthRequiredException;
import de.rendavia.mticket.exception.HttpResponseStatusException;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.BaseHttpResponse;

/**
 * Runs one legacy request in the background and hands its result to the listener on the main
 * thread.
 */
public class RequestTask<T> extends AsyncTask<Void, Void, RequestResult<T>> {

    public interface RequestTaskListener<T> {
        void onRequestResult(RequestResult<T> result);

        void onAuthRequired();
    }

    private final RequestTaskListener<T> mListener;
    private BaseHttpRequest<T> mRequest;
    private String mName;
    private boolean mAuthRequired;

    public RequestTask(RequestTaskListener<T> listener) {
        mListener = listener;
    }

    public void start(BaseHttpRequest<T> request, String name) {
        mRequest = request;
        mName = name;
        // An AsyncTask can execute only once, so each request needs a new RequestTask.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected RequestResult<T> doInBackground(Void... voids) {
        try {
            T data = mRequest.executeWithName(mName);
            return new RequestResult<>(mRequest.getResponse(), data, null);
        } catch (AuthRequiredException e) {
            mAuthRequired = true;
            return null;
        } catch (HttpResponseStatusException e) {
            return new RequestResult<>(e.getBaseHttpResponse(), null, e);
        } catch (Exception e) {
            // Any other exception is wrapped into a response and a status exception, so the
            // listener still gets a RequestResult.
            BaseHttpResponse response = new BaseHttpResponse(e);
            return new RequestResult<>(response, null, new HttpResponseStatusException(response));
        }
    }

    @Override
    protected void onPostExecute(RequestResult<T> result) {
        if (mAuthRequired) {
            mListener.onAuthRequired();
        } else {
            mListener.onRequestResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        mRequest.cancel();
    }
}
