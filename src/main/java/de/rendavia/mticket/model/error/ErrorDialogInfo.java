/*
 * Parcelable error dialog that writes its message, then its buttons as a typed list. The Parcel
 * constructor reads them back in the same order, with each button rebuilt through
 * DialogActionInfo.CREATOR.
 */
package de.rendavia.mticket.model.error;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The error the mobile service answered with: the message to show and the dialog's buttons.
 */
public class ErrorDialogInfo implements Parcelable {

    public static final Creator<ErrorDialogInfo> CREATOR = new Creator<ErrorDialogInfo>() {
        @Override
        public ErrorDialogInfo createFromParcel(Parcel in) {
            return new ErrorDialogInfo(in);
        }

        @Override
        public ErrorDialogInfo[] newArray(int size) {
            return new ErrorDialogInfo[size];
        }
    };

    private String message;
    private List<DialogActionInfo> actions = new ArrayList<>();

    public ErrorDialogInfo() {
    }

    protected ErrorDialogInfo(Parcel in) {
        message = in.readString();
        // readTypedList fills the list made by the field initialiser, which has already run when
        // this constructor body starts.
        in.readTypedList(actions, DialogActionInfo.CREATOR);
    }

    public String getMessage() {
        return message;
    }

    public List<DialogActionInfo> getActions() {
        // When the field is set, the stored list itself is returned, so changes by callers reach
        // this object; null gives a new empty list.
        return actions != null ? actions : new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeTypedList(actions);
    }
}
