/*
 * Binder interface for moving a map camera either to a position or to fit bounds with padding.
 * Each call returns a RemoteBundle.
 */
package talnolor;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public interface MapCameraDelegate extends IInterface {
    RemoteBundle animateCamera(CameraPosition cameraPosition) throws RemoteException;

    RemoteBundle animateCameraBounds(LatLngBounds latLngBounds, int padding) throws RemoteException;
}
