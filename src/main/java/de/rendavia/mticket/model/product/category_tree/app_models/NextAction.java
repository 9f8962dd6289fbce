/*
 * Describes what selecting a product triggers and carries it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same order: the action, a
 * presence byte, then ref, path and service only when params exist. The only constructor shown
 * reads from a Parcel.
 */
package de.rendavia.mticket.model.product.category_tree.app_models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What selecting a product does ("action"), with the parameters of an external product
 * ("params": ref, path, service).
 */
public class NextAction implements Parcelable {

    private String action;
    private Params params;

    public String getAction() {
        return action;
    }

    public Params getParams() {
        return params;
    }

    public static class Params {

        private String ref;
        private String path;
        private String service;

        public String getRef() {
            return ref;
        }

        public String getPath() {
            return path;
        }

        public String getService() {
            return service;
        }
    }

    protected NextAction(Parcel in) {
        action = in.readString();
        // Any nonzero byte counts as present. A 0 byte leaves params null, so missing params come
        // back as null rather than as an empty Params.
        if (in.readByte() != 0) {
            params = new Params();
            params.ref = in.readString();
            params.path = in.readString();
            params.service = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeByte((byte) (params != null ? 1 : 0));
        if (params != null) {
            dest.writeString(params.ref);
            dest.writeString(params.path);
            dest.writeString(params.service);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NextAction> CREATOR = new Creator<NextAction>() {
        @Override
        public NextAction createFromParcel(Parcel in) {
            return new NextAction(in);
        }

        @Override
        public NextAction[] newArray(int size) {
            return new NextAction[size];
        }
    };
}
