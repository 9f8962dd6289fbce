package de.rendavia.mticket.request.location;

import android.content.Context;
import android.location.Location;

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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Request which creates an URL with the included parameters for the GeoLocationRequest and will then go on to
 * communicate with the backend.
 */
public class GeoLocationRequest extends GetRequest<List<BaseLocation>> {

    /**
     * Creates the GeoLocationRequest GET HTTP request with the URL.
     *
     * @param context Context
     * @param url     URL
     */
    public GeoLocationRequest(final Context context, final URL url) {
        super(context, url);
    }

    /**
     * Creates the request for the given base url and location.
     *
     * @param context     Context
     * @param urlTemplate base url
     * @param location    location whose coordinates are appended as lat and lon
     * @return the request
     * @throws MalformedURLException if the resulting url is invalid
     */
    public static GeoLocationRequest create(final Context context,
                                            final String urlTemplate,
                                            final Location location) throws MalformedURLException {

        // Locale.US gives '.' as decimal separator whatever the device locale is. Minimum 1
        // integer digit and 0 fraction digits give 52.52 as "52.52", 0.5 as "0.5" and 13.0 as
        // "13". Beyond 10 fraction digits, values are rounded.
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(10);
        format.setMinimumIntegerDigits(1);

        StringBuilder urlBuilder = new StringBuilder(urlTemplate);
        // A '?' is appended directly, so urlTemplate must not already carry a query string.
        urlBuilder.append("?format=json");
        // query: &lat=%lat%&lon=%lng%
        try {
            urlBuilder.append("&lat=");
            // Example: latitude 52.52 and longitude 13.405 give
            // "?format=json&lat=52.52&lon=13.405". '-' and '.' stay unchanged after encoding.
            String latString = format.format(location.getLatitude());
            String latEncoded = URLEncoder.encode(latString, "UTF-8");
            urlBuilder.append(latEncoded);

            urlBuilder.append("&lon=");
            String lngString = format.format(location.getLongitude());
            String lngEncoded = URLEncoder.encode(lngString, "UTF-8");
            urlBuilder.append(lngEncoded);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        URL url = new URL(urlBuilder.toString());
        GeoLocationRequest request = new GeoLocationRequest(context, url);
        return request;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    public List<BaseLocation> createResponseObject(final BaseHttpResponse response) {
        try {

            // The anonymous subclass keeps the generic type List<BaseLocation> at runtime for
            // parsing.
            Type listType = new TypeToken<List<BaseLocation>>() {
            }.getType();
            return GsonUtils.getGson().fromJson(response.getBody(), listType);
        } catch (Exception ex) {
            LogCat.e("BaseHttpRequest", "createResponseObject failed: " + ex.getMessage());
            return new ArrayList<BaseLocation>();
        }
    }
}
