/*
 * Builds an authenticated GET for location autocomplete from a base URL and a free-text query, and
 * parses the JSON reply into a list of BaseLocation. create appends format=json and the UTF-8
 * URL-encoded query, then wraps the result in a URL. The constructor takes only the finished URL.
 * Parse failures are swallowed and yield an empty list.
 */
package de.rendavia.mticket.request.location;

import android.content.Context;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.location.BaseLocation;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.GetRequest;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;


public class LocationAutoCompleteRequest extends GetRequest<List<BaseLocation>> {

    /**
     * Creates the LocationAutoCompleteRequest GET HTTP request with the URL.
     *
     * @param context Context
     * @param url     URL
     */
    public LocationAutoCompleteRequest(final Context context, final URL url) {
        super(context, url);
    }

    public static LocationAutoCompleteRequest create(final Context context,
                                                     final String urlTemplate,
                                                     final String query) throws UnsupportedEncodingException, MalformedURLException {

        // The template must not already contain a query string, because a '?' is always appended.
        StringBuilder sb = new StringBuilder(urlTemplate).append("?format=json&q=");

        // URLEncoder uses form encoding, so the query "Haupt Str" is appended as "Haupt+Str". A
        // null query throws a NullPointerException.
        String idEncoded = URLEncoder.encode(query, "UTF-8");
        sb.append(idEncoded);

        // Throws MalformedURLException if the template lacks a valid protocol.
        URL url = new URL(sb.toString());
        LocationAutoCompleteRequest request = new LocationAutoCompleteRequest(context, url);
        return request;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    public List<BaseLocation> createResponseObject(final BaseHttpResponse response) {
        try {

            // The anonymous TypeToken subclass keeps the List element type that erasure would
            // otherwise lose.
            Type listType = new TypeToken<List<BaseLocation>>() {
            }.getType();
            return GsonUtils.getGson().fromJson(response.getBody(), listType);
        } catch (Exception ex) {
            // Any exception, including one from a malformed body, is logged under the
            // BaseHttpRequest tag and turned into an empty list, so a failure looks the same to
            // callers as no results.
            LogCat.e("BaseHttpRequest", "createResponseObject failed: " + ex.getMessage());
            return new ArrayList<BaseLocation>();
        }
    }


}
