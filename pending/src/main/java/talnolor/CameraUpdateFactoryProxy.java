/*
 * Client-side proxy that sends camera requests over a Binder to the remote delegate named in the
 * constructor. Each call builds a request parcel and writes its arguments in order. It then runs a
 * numbered transaction and converts the returned strong binder into a RemoteBundle interface. The
 * reply parcel is recycled after that.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactoryProxy extends BaseRemoteProxy implements MapCameraDelegate {
    public CameraUpdateFactoryProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    @Override
    public final RemoteBundle animateCamera(CameraPosition cameraPosition) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelCodec.writeParcelable(data, cameraPosition);
        // The transaction code selects the remote method, and the remote side must read the
        // arguments in the same order they are written above.
        Parcel reply = transactAndReadReply(data, 7);
        RemoteBundle result = RemoteBundle.Stub.asInterface(reply.readStrongBinder());
        // Recycle the reply only after the binder has been read from it, because the parcel must
        // not be read once it is recycled.
        reply.recycle();
        return result;
    }

    @Override
    public final RemoteBundle animateCameraBounds(LatLngBounds latLngBounds, int i) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelCodec.writeParcelable(data, latLngBounds);
        data.writeInt(i);
        Parcel reply = transactAndReadReply(data, 10);
        RemoteBundle result = RemoteBundle.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
