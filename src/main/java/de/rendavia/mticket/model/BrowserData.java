/*
 * Holds a type, redirect, done and cancel URLs, and two JSON objects of parameters, and can be
 * passed between Android components as a Parcelable. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. The two JSON objects go through GsonParcelUtils
 * rather than being written as strings. getPaypalToken pulls one string entry out of the
 * parameters object.
 */
package de.rendavia.mticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.GsonParcelUtils;
import de.rendavia.mticket.common.GsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class BrowserData implements Parcelable {

    public static final Parcelable.Creator<BrowserData> CREATOR = new Parcelable.Creator<BrowserData>() {
        @Override
        public BrowserData createFromParcel(final Parcel in) {
            return new BrowserData(in);
        }

        @Override
        public BrowserData[] newArray(final int size) {
            return new BrowserData[size];
        }
    };

    private String type;
    private JsonObject redirect_parameters;
    private String redirect_url;
    private String cancel_url;
    private String done_url;
    private JsonObject parameters;

    public BrowserData() {
    }

    /**
     * Read order must match writeToParcel: type, redirect URL, done URL, cancel URL, then redirect
     * parameters and parameters. Swapping any two reads would silently put one URL into another
     * URL's field.
     */
    private BrowserData(final Parcel in) {
        type = in.readString();
        redirect_url = in.readString();
        done_url = in.readString();
        cancel_url = in.readString();
        redirect_parameters = GsonUtils.asObjectOrNull(GsonParcelUtils.readFromParcel(in));
        parameters = GsonUtils.asObjectOrNull(GsonParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCancelUrl() {
        return cancel_url;
    }

    public String getDoneUrl() {
        return done_url;
    }

    public JsonObject getParameters() {
        return parameters;
    }

    /**
     * Returns null when there are no parameters, or when paypal_token is missing, JSON null, or an
     * object or array, since none of these is a JsonPrimitive. A numeric primitive comes back in
     * its string form, for example 42 gives "42".
     */
    public String getPaypalToken() {
        if (parameters == null) {
            return null;
        }

        final JsonElement paypalTokenElement = parameters.get("paypal_token");
        if (!(paypalTokenElement instanceof JsonPrimitive)) {
            return null;
        }

        return paypalTokenElement.getAsString();
    }

    public JsonObject getRedirectParameters() {
        return redirect_parameters;
    }

    public String getRedirectUrl() {
        return redirect_url;
    }

    public String getType() {
        return type;
    }

    public void setCancelUrl(final String cancelUrl) {
        this.cancel_url = cancelUrl;
    }

    public void setDoneUrl(final String doneUrl) {
        this.done_url = doneUrl;
    }

    public void setParameters(final JsonObject parameters) {
        this.parameters = parameters;
    }

    public void setRedirectUrl(final String redirectUrl) {
        this.redirect_url = redirectUrl;
    }

    /**
     * flags is ignored; the field order here defines the parcel layout that the private
     * constructor reads back.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(type);
        dest.writeString(redirect_url);
        dest.writeString(done_url);
        dest.writeString(cancel_url);
        GsonParcelUtils.writeToParcel(redirect_parameters, dest);
        GsonParcelUtils.writeToParcel(parameters, dest);
    }
}
