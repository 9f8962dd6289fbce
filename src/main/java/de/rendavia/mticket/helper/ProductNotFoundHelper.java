/*
 * Turns an HTTP 404 response into an error dialog. handleResponseStatus checks the status and
 * picks the server's message or a local fallback string. It then shows a dialog whose neutral
 * button clears the cart context data and pops fragments. The three constructor arguments are kept
 * in fields for that button callback, so they must stay usable until the user taps it.
 */
package de.rendavia.mticket.helper;

import android.content.Context;
import android.content.DialogInterface;

import de.rendavia.mticket.EosFragmentManager;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.fragment.context.CartContextProvider;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.tickeos.mobile.android.R;

import java.net.HttpURLConnection;

public class ProductNotFoundHelper {

    private static final String TAG = ProductNotFoundHelper.class.getSimpleName();

    private Context mContext;
    private EosFragmentManager mFragmentManager;
    private CartContextProvider mContextProvider;

    public ProductNotFoundHelper(Context context, EosFragmentManager fragmentManager, CartContextProvider contextProvider) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mContextProvider = contextProvider;
    }

    /**
     * Returns true only when a 404 was handled and the dialog shown; a null status or any other
     * code returns false, leaving the response to the caller.
     */
    public boolean handleResponseStatus(HttpResponseStatus responseStatus) {

        if (responseStatus != null && responseStatus.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {

            final String message;
            if (responseStatus.hasServerMessage()) {
                message = responseStatus.getServerMessage();
            } else {
                message = mContext.getString(R.string.eos_ms_error_not_found);
            }

            CustomErrorDialog.build(mContext, message)
                    .setNeutralButton(R.string.eos_ms_dialog_set, (DialogInterface dialogInterface, int i) -> {
                        // Cart data is cleared before any fragment is popped, whichever branch
                        // follows.
                        mContextProvider.getCartContext().clearData();
                        // Dashboard backends drop the whole back stack; others ask the manager to
                        // pop to the entry named ProductListFragment.
                        if (BackendManager.getActiveBackend().hasFeatureDashboard()) {
                            // 1: pop inclusive, clearing the whole back stack
                            mFragmentManager.popBackStack(
                                    null,
                                    1);
                        } else {
                            mFragmentManager.popBackStack("ProductListFragment");
                        }
                    })
                    .show();

            return true;
        }

        return false;
    }
}
