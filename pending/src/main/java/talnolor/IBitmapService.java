/*
 * Binder interface that sends a Bitmap to a remote service and gets a RemoteBundle back.
 */
package talnolor;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBitmapService extends IInterface {
    RemoteBundle getBitmapResult(Bitmap bitmap) throws RemoteException;
}
