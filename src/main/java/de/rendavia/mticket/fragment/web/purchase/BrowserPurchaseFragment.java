/*
 * Hosts the web shop purchase flow. A PurchaseWebViewClient watches the pages the shop loads and
 * calls back here on login, purchase success or cancel. On success the fragment stops the ticket
 * sync, delivers RESULT_OK, clears the maintenance cookie store, notifies library listeners and
 * closes itself. On cancel it clears cookies and closes without a result. The fragment adds a
 * Cancel menu item and a Device-Identifier request header, and releases the client's references
 * when destroyed.
 */
package de.rendavia.mticket.fragment.web.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.helper.DeviceId;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.ticket.security.TicketSecurityProvider;
import de.rendavia.mticket.network.MaintenanceCookieStore;
import de.rendavia.mticket.network.TickeosCookieManager;
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker;
import de.tickeos.mobile.android.R;

import androidx.core.view.MenuProvider;

import java.util.Map;

public class BrowserPurchaseFragment extends BaseWebFragment
        implements PurchaseWebViewClient.OnPurchaseWebviewEventListener {

    public static final String TAG = "BrowserPurchaseFragment";

    private PurchaseWebViewClient mWebViewClient;

    @SuppressWarnings("UnusedDeclaration")
    public BrowserPurchaseFragment() { }

    public BrowserPurchaseFragment(final String url, final String headline) {
        // The base class has already received the URL before this check, so a null URL fails only
        // after super runs.
        super(url, headline);
        if (url == null) {
            throw new NullPointerException("url");
        }
        // Pinch zoom is always disabled for the purchase page.
        initArguments().putBoolean("zoom_enabled", false);
    }

    @Override
    public void onPurchaseSuccess(final String customerCode) {
        // Order matters here. The result is delivered and listeners are notified before the
        // fragment leaves the back stack or the activity finishes.
        TicketSyncWorker.Companion.cancel(mActivity);
        deliverResult(Activity.RESULT_OK, null);
        TickeosCookieManager.getInstance(MaintenanceCookieStore.getInstance()).deleteAllCookies();
        TickeosLibraryInternal.notifyListenerPurchaseFinished(true, false);
        popBackStackOrFinishActivity();
    }

    @Override
    public void onLoginSuccess() { }

    @Override
    public void onPurchaseCanceled() {
        // Cookies are cleared on cancel as well as on success, so both exits leave the maintenance
        // store empty.
        TickeosCookieManager.getInstance(MaintenanceCookieStore.getInstance()).deleteAllCookies();
        popBackStackOrFinishActivity();
    }

    @Override
    public boolean onBackPressed() {
        // Back presses go to the web view's history through the base class, and its boolean is
        // passed through unchanged.
        return goBackInWebview();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setMenuItems() {
        // The provider is bound to the view lifecycle. It is active while that lifecycle is at
        // least STARTED and is removed automatically when the view is destroyed.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.eos_ms_browser_purchase, menu);
                // The shared info item is removed from the inflated purchase menu.
                menu.removeItem(R.id.tickeos_main_menu_info);
            }

            @Override
            public void onMenuClosed(@NonNull Menu menu) { }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.action_cancel) {
                    BrowserPurchaseFragment.this.onPurchaseCanceled();
                }
                // Returns true for every item, not just Cancel, so no selection reaches other
                // handlers.
                return true;
            }

            @Override
            public void onPrepareMenu(@NonNull Menu menu) { }
        }, getViewLifecycleOwner(), Lifecycle.State.STARTED);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run after the view exists, because getViewLifecycleOwner throws before
        // onCreateView has returned a view.
        setMenuItems();
    }

    @Override
    public WebViewClient getWebViewClient() {
        if (mWebViewClient == null) {
            // The dismiss callback only pops the EOS fragment back stack. The client is created
            // once and reused.
            mWebViewClient = new PurchaseWebViewClient(getActivity(), this, () -> getEosFragmentManager().popBackStack());
            mWebViewClient.setOnErrorListener(this);
        }
        return mWebViewClient;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public Map<String, String> getAdditionalHttpHeaders() {
        Map<String, String> headers = super.getAdditionalHttpHeaders();

        // If the backend has a security provider whose initialisation is not done, deviceId stays
        // null and the header is stored with that null value.
        String deviceId = null;
        if (BackendManager.getActiveBackend().hasTicketSecurityProvider()) {

            TicketSecurityProvider ticketSecurityProvider = BackendManager.getActiveBackend().getTicketSecurityProvider(getContext());

            if (ticketSecurityProvider.isInitialisationDone()) {
                deviceId = ticketSecurityProvider.getDeviceIdentifier();
            }
        } else {
            // Backends without a security provider send the hashed device id instead.
            deviceId = DeviceId.getHashedDeviceId(getContext());
        }
        // put replaces any header of the same name that the base class supplied.
        headers.put("Device-Identifier", deviceId);

        LogCat.v(TAG, "getAdditionalHttpHeaders() headers=" + headers);

        return headers;
    }

    @Override
    public void onDestroy() {
        if (mWebViewClient != null) {
            // This drops the client's listener and context before the base teardown, so the client
            // no longer holds this fragment.
            mWebViewClient.destroy();
        }
        super.onDestroy();
    }
}
