/*
 * Holds a product name and an ordered map of labelled values, built from a favorite's JSON summary
 * and passed between Android components as a Parcelable. fromBaseFavorite first lets Gson map the
 * summary directly. On a syntax error, tryParseOldFormat reads an older layout in which
 * product_values is an array of objects. getSummaryString joins the name and values into one line,
 * while toString lists only the values, one per line.
 */
package de.rendavia.mticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseFavorite;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public class SummaryResult implements Parcelable {

    private static final String TAG = "SummaryResult";

    public static final Parcelable.Creator<SummaryResult> CREATOR = new Parcelable.Creator<SummaryResult>() {
        @Override
        public SummaryResult createFromParcel(final Parcel source) {
            return new SummaryResult(source);
        }

        @Override
        public SummaryResult[] newArray(final int size) {
            return new SummaryResult[size];
        }
    };

    private String product_name;
    /**
     * The public constructor keeps the caller's map by reference, so later changes to that map
     * show through here.
     */
    private final Map<String, String> product_values;

    public SummaryResult(final String productName, final Map<String, String> values) {
        this.product_name = productName;
        this.product_values = values;
    }

    /**
     * Reads into a LinkedHashMap so the order that writeMap wrote is kept; the class's own loader
     * is passed for reading the values.
     */
    public SummaryResult(final Parcel source) {
        product_name = source.readString();
        product_values = new LinkedHashMap<String, String>();
        source.readMap(product_values, getClass().getClassLoader());
    }

    /**
     * Parses the summary of the given favorite, falling back to the old format
     * if it cannot be read directly.
     */
    public static SummaryResult fromBaseFavorite(final BaseFavorite baseFavorite) {
        try {
            // A null or empty summary string makes Gson return null here rather than throw.
            return GsonUtils.getGson().fromJson(baseFavorite.getFavoriteJsonFieldSummary(), SummaryResult.class);
        } catch (final JsonSyntaxException e) {
            // Only JsonSyntaxException triggers the old-format attempt. Any other failure is logged and gives
            // null.
            return tryParseOldFormat(baseFavorite.getFavoriteJsonFieldSummary());
        } catch (final Exception e) {
            LogCat.stackTrace(TAG, e);
            return null;
        }
    }

    /**
     * Old layout: product_name plus product_values as an array of small objects, whose entries are
     * all merged into one map in array order. A repeated key keeps its first position but takes
     * the last value. Example: [{"Zone":"A"},{"Zone":"B"}] yields Zone: B.
     */
    private static SummaryResult tryParseOldFormat(final String oldJson) {
        RuntimeException exception;
        try {
            // getAsJsonObject, getAsJsonArray and getAsString throw IllegalStateException or
            // UnsupportedOperationException when an element has the wrong kind. Those two
            // exceptions are caught below, logged, and turned into null.
            final JsonObject jsonObject = JsonParser.parseString(oldJson).getAsJsonObject();

            final Map<String, String> map = new LinkedHashMap<String, String>();
            final JsonArray values = jsonObject.get("product_values").getAsJsonArray();
            int i = 0;
            while (i < values.size()) {
                final JsonObject o = values.get(i).getAsJsonObject();

                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    map.put(e.getKey(), e.getValue().getAsString());
                }
                i++;
            }

            final JsonElement nameElement = jsonObject.get("product_name");
            final String productName = !GsonUtils.isNull(nameElement) ? nameElement.getAsString() : null;
            return new SummaryResult(productName, map);
        } catch (final UnsupportedOperationException e) {
            exception = e;
        } catch (final IllegalStateException e) {
            exception = e;
        }
        LogCat.stackTrace(TAG, exception);
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProductName() {
        return product_name;
    }

    /**
     * Example: name "Day ticket" with values {Zone: A, Adults: 1} gives "Day ticket, Zone: A,
     * Adults: 1". A null name prints as "null".
     */
    public String getSummaryString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getProductName());
        for (final Map.Entry<String, String> e : getValues().entrySet()) {
            sb.append(", ").append(e.getKey()).append(": ").append(e.getValue());
        }
        return sb.toString();
    }

    public Map<String, String> getValues() {
        return product_values;
    }

    public void setProductName(final String productName) {
        this.product_name = productName;
    }

    /**
     * Omits the product name, and each value gets its own newline-terminated line, so an empty map
     * gives an empty string.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        for (final Map.Entry<String, String> e : getValues().entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\n");
        }

        return sb.toString();
    }

    /**
     * writeMap writes the map in its iteration order, and the parcel constructor reads it back
     * into a LinkedHashMap in that same order.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(product_name);
        dest.writeMap(product_values);
    }
}
