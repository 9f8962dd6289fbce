/*
 * Parcelable button of an error dialog. The Parcel constructor reads type, label and content in
 * the order writeToParcel writes them, and CREATOR rebuilds instances from that stream.
 */
package de.rendavia.mticket.model.error;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A button of an error dialog: "action" runs the dialog action named by the content's
 * "identifier", "cancel" only closes the dialog.
 */
public class DialogActionInfo implements Parcelable {

    public static final Creator<DialogActionInfo> CREATOR = new Creator<DialogActionInfo>() {
        @Override
        public DialogActionInfo createFromParcel(Parcel in) {
            return new DialogActionInfo(in);
        }

        @Override
        public DialogActionInfo[] newArray(int size) {
            return new DialogActionInfo[size];
        }
    };

    private String type;
    private String label;
    private Map<String, Object> content;

    protected DialogActionInfo(Parcel in) {
        type = in.readString();
        label = in.readString();
        // Map values are read back with this class's loader, so they must be types Parcel.writeMap
        // can write.
        content = in.readHashMap(DialogActionInfo.class.getClassLoader());
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(label);
        // A null content is written as an empty map, so after a round trip content is an empty map
        // rather than null.
        dest.writeMap(content != null ? content : new HashMap<>());
    }
}
