/*
 * Keeps HTTP headers in an Android Bundle that maps each header name to a single string. It is
 * built either from a copy of an existing Bundle or from a map of header names to value lists,
 * where each list is joined into one string with ", " between the values. All lookups and toString
 * read from that Bundle.
 */
package de.rendavia.mticket.network;

import android.os.Bundle;

import haf.StringUtils;

import java.util.List;
import java.util.Map;

public class HttpHeaderList {

    private Bundle mBundle;

    public HttpHeaderList(Bundle bundle) {
        // Copying the Bundle means that later puts or removes on the caller's Bundle do not show
        // up in this list.
        mBundle = new Bundle(bundle);
    }

    public HttpHeaderList(Map<String, List<String>> header) {
        // The map size is only an initial capacity hint for the Bundle.
        mBundle = new Bundle(header.size());

        for (Map.Entry<String, List<String>> entry : header.entrySet()) {
            String value = "";
            for (String val : entry.getValue()) {
                value = StringUtils.concat(value, val, ", ");
            }
            if (value.endsWith(", ")) {
                // every value is followed by ', ', so the trailing separator is removed here
                value = value.substring(0, value.length() - 2);
            }
            mBundle.putString(entry.getKey(), value);
        }
    }

    public boolean contains(String headerName) {
        return mBundle.containsKey(headerName);
    }

    public String get(String headerName) {
        return mBundle.getString(headerName);
    }

    public Bundle getAsBundle() {
        // Returns the internal Bundle itself, so any changes made through it also change this
        // header list.
        return mBundle;
    }

    @Override
    public String toString() {
        String outStr = "";
        // Writes one "name: value" line per header, in the order of the Bundle's key set.
        for (String key : mBundle.keySet()) {
            outStr += key + ": " + mBundle.getString(key) + "\n";
        }
        return outStr;
    }
}
