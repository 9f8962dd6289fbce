/*
 * Runs a location autocomplete request for one query string off the main thread and pairs the
 * server response with the returned list. Any exception is logged and turned into a null result,
 * which the edit field's onPostExecute treats as nothing to show.
 */
package de.rendavia.mticket.view.edittext.autocomplete.location;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.location.LocationAutoCompleteRequest;

import java.util.List;

public class LocationAutoCompleteTask extends AsyncTask<String, Void, LocationAutoCompleteResult> {

    public static final String TAG = "LocationAutoCompleteTask";

    private Context mContext;
    private String  mUrl;

    public LocationAutoCompleteTask(Context context, String url) {
        mUrl = url;
        mContext = context;
    }

    @Override
    public LocationAutoCompleteResult doInBackground(String... strings) {
        Thread.currentThread().setName(TAG);

        try {
            // Only the first argument is used as the query, so execute must be given at least one
            // string.
            BaseHttpRequest request = LocationAutoCompleteRequest.create(mContext, mUrl, strings[0]);
            List result = (List) request.executeWithName(TAG);
            return new LocationAutoCompleteResult(request.getResponse(), result);
        } catch (Exception e) {
            LogCat.stackTrace(TAG, "doInBackground", e);
            return null;
        }
    }
}
