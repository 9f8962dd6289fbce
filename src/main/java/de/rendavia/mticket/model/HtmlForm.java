/*
 * Carries an HTML form's action, method and encoding strings between Android components as a
 * Parcelable. The parcel constructor reads the three strings in the same order that writeToParcel
 * writes them.
 */
package de.rendavia.mticket.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HtmlForm implements Parcelable {

    public static final Creator<HtmlForm> CREATOR = new Creator<HtmlForm>() {

        @Override
        public HtmlForm createFromParcel(final Parcel source) {
            return new HtmlForm(source);
        }

        @Override
        public HtmlForm[] newArray(final int size) {
            return new HtmlForm[size];
        }
    };

    private String action;

    private String method;

    private String encoding;

    /**
     * This is the only constructor, so every instance is built from a parcel, either through
     * CREATOR or directly. Its fields can be replaced afterwards with the setters.
     */
    public HtmlForm(final Parcel source) {
        action = source.readString();
        method = source.readString();
        encoding = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAction() {
        return action;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getMethod() {
        return method;
    }

    public void setAction(final String action) {
        this.action = action;
    }

    public void setEncoding(final String encoding) {
        this.encoding = encoding;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

    /**
     * The write order of action, method, then encoding must stay in step with the parcel
     * constructor.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(action);
        dest.writeString(method);
        dest.writeString(encoding);
    }
}
