/*
 * Describes one connectable server as nine string fields: an id, auth, done and registration-done
 * URIs, query parameter names for a returned code, an error and an error description, a label and
 * a logo resource identifier. Instances move between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package de.rendavia.mticket.model.tconnect;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.BaseModel;

public class TConnectServer extends BaseModel implements Parcelable {

    private String id;
    private String auth_uri;
    private String done_uri;
    private String registration_done_uri;
    private String request_code_parameter;
    private String request_error_parameter;
    private String request_error_description_parameter;
    private String label;
    private String logo_resource_identifier;

    public TConnectServer() {
    }

    /**
     * Sets seven of the nine fields; request_error_parameter and
     * request_error_description_parameter stay null, so their getters return null for objects
     * built here.
     */
    public TConnectServer(final String id, final String authUri, final String doneUri, final String registrationDoneUri,
                          final String requestCodeParameter, final String label, final String logoResourceIdentifier) {
        this.id = id;
        this.auth_uri = authUri;
        this.done_uri = doneUri;
        this.registration_done_uri = registrationDoneUri;
        this.request_code_parameter = requestCodeParameter;
        this.label = label;
        this.logo_resource_identifier = logoResourceIdentifier;
    }

    public String getId() {
        return id;
    }

    public String getAuthUri() {
        return auth_uri;
    }

    public String getDoneUri() {
        return done_uri;
    }

    public String getRequestCodeParam() {
        return request_code_parameter;
    }

    public String getLabel() {
        return label;
    }

    public String getRegistrationDoneUri() {
        return registration_done_uri;
    }

    public String getRequestErrorParameter() {
        return request_error_parameter;
    }

    public String getRequestErrorDescriptionParameter() {
        return request_error_description_parameter;
    }

    public String getLogoResourceIdentifier() {
        return logo_resource_identifier;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled content holds no special objects such as file
        // descriptors.
        return 0;
    }

    /**
     * This field order is the parcel layout. The Parcel constructor reads in exactly this
     * sequence, so adding, removing or reordering a field must change both places together, or
     * values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(id);
        out.writeString(auth_uri);
        out.writeString(done_uri);
        out.writeString(registration_done_uri);
        out.writeString(request_code_parameter);
        out.writeString(request_error_parameter);
        out.writeString(request_error_description_parameter);
        out.writeString(label);
        out.writeString(logo_resource_identifier);
    }

    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<TConnectServer> CREATOR
            = new Parcelable.Creator<TConnectServer>() {
        @Override
        public TConnectServer createFromParcel(final Parcel in) {
            return new TConnectServer(in);
        }

        @Override
        public TConnectServer[] newArray(final int size) {
            return new TConnectServer[size];
        }
    };

    /**
     * Null strings survive the round trip because writeString and readString both carry null.
     */
    public TConnectServer(final Parcel in) {
        this.id = in.readString();
        this.auth_uri = in.readString();
        this.done_uri = in.readString();
        this.registration_done_uri = in.readString();
        this.request_code_parameter = in.readString();
        this.request_error_parameter = in.readString();
        this.request_error_description_parameter = in.readString();
        this.label = in.readString();
        this.logo_resource_identifier = in.readString();
    }

}
