/*
 * Parcelable holder for a remote interface. It wraps the given binder as a RemoteBundle and writes
 * it back as field 2 inside an object header, while CREATOR handles reading.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableBinderHolder extends SafeParcelableBase {

    public final BinderWrapper wrapper;
    public static final Parcelable.Creator<ParcelableBinderHolder> CREATOR = new ParcelableBinderHolderCreator();

    public ParcelableBinderHolder(IBinder iBinder) {
        this.wrapper = new BinderWrapper(RemoteBundle.Stub.asInterface(iBinder));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header opened here is finished after the field, so that the recorded object covers
        // field 2.
        int header = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeIBinder(parcel, 2, this.wrapper.remoteObject.asBinder());
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
