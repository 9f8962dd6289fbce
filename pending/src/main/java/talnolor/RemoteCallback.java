/*
 * Binder interface through which a result and its status are delivered together.
 */
package talnolor;

import android.os.IInterface;

public interface RemoteCallback extends IInterface {
    void notifyResult(ResultParcel result, StatusParcel status);
}
