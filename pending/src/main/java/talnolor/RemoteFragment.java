/*
 * Binder interface that forwards fragment lifecycle callbacks to a remote map implementation,
 * registers a view callback and returns the map view; every call may throw RemoteException.
 */
package talnolor;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteFragment extends IInterface{
    void onStart() throws RemoteException;
    void onPause() throws RemoteException;
    void onResume() throws RemoteException;
    void onCreate(Bundle bundle) throws RemoteException;
    void onSaveInstanceState(Bundle bundle) throws RemoteException;
    void onDestroy() throws RemoteException;
    void onLowMemory() throws RemoteException;
    void onStop() throws RemoteException;

    void attachCallback(bva viewCallback) throws RemoteException;

    wo4 getMapView() throws android.os.RemoteException;
}
