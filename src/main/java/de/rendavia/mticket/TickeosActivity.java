/*
 * Hosts the ticket library's screens: it creates the EosFragmentManager that swaps fragments in
 * the main container, and it routes incoming intents to fragments. Those intents are voucher deep
 * links, browser "done" URIs, PRODUCT_LIST and TICKETLIST actions, and library data bundles.
 * Browser redirects and their results share mBrowserUris: generateRedirectUrl registers a done URI
 * for a requesting fragment, and onNewIntent later looks that URI up and calls the fragment's
 * onActivityResult. The lifecycle methods start and cancel background sync workers, register
 * backend-change and login listeners, and drive beacon ticket inspection. During an inspection,
 * unexpired tickets are loaded and the result is shown as a dialog or a notification, depending on
 * whether the activity is in the foreground.
 */
package de.rendavia.mticket;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.beacon.BeaconScanResult;
import de.rendavia.mticket.beacon.BeaconTicketInspection;
import de.rendavia.mticket.beacon.BeaconTicketInspectionListener;
import de.rendavia.mticket.buyticket.productlist.ProductListFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListPagerFragment;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.UriHelper;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.dialog.PurchaseFinishedHandler;
import de.rendavia.mticket.exception.TicketNotFoundException;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.fragment.web.purchase.BrowserPurchaseFragment;
import de.rendavia.mticket.helper.BackendChangeEventListener;
import de.rendavia.mticket.helper.BackendChangeHelper;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.WindowFlagManagerUtil;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.messages.MessageViewModel;
import de.rendavia.mticket.model.BrowserData;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.network.MaintenanceCookieStore;
import de.rendavia.mticket.network.TickeosCookieManager;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.peer.ticket.TicketMetaGetUnexpiredCallback;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapperImpl;
import de.rendavia.mticket.receiver.ConnectivityChangeReceiver;
import de.rendavia.mticket.services.log.LogWorker;
import de.rendavia.mticket.services.resources.ResourceWorker;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker;
import de.rendavia.mticket.services.sync.tickets.TicketDownloadWorker;
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker;
import de.rendavia.mticket.sharedprefs.DynamicContentRequiredListener;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.rendavia.mticket.view.NavigationViewController;
import de.tickeos.mobile.android.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;
import java.util.Map;

/**
 * Beacon inspection events, backend changes and unexpired-ticket results all arrive through the
 * implemented interfaces, in the callback methods near the end of the class.
 */
public class TickeosActivity extends TickeosFragmentActivity implements BeaconTicketInspectionListener,
        BackendChangeEventListener, TicketMetaGetUnexpiredCallback {
    /**
     * Passed to requestPermissions in onStart and matched in onRequestPermissionsResult, which
     * handles only this code itself.
     */
    public static final int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 3058103;
    public static final String TAG = "TickeosActivity";
    /**
     * Bundle key for the library settings written in onSaveInstanceState and read back in
     * onCreate; the class-name prefix keeps it apart from other keys in the same bundle.
     */
    private static final String KEY_LIBRARY_SETTINGS = TickeosActivity.class.getName().concat(".LIB_INTENTS");
    /**
     * Key for the request's Parcelable data on the result Intent that onNewIntent builds for a
     * browser done URI.
     */
    public static final String EXTRA_DATA = TickeosActivity.class.getName().concat(".DATA");
    /**
     * A true value in the launching intent turns mWithBackListener off, so onBackPressed then
     * skips sBackPressListener.
     */
    public static final String EXTRA_NO_BACK_LISTENER = TickeosActivity.class.getName().concat(".NO_BACK_LISTENER");
    /**
     * Set as the activity result in onBackPressed just before the activity closes because its back
     * stack is empty.
     */
    @Deprecated
    public static final int RESULT_BACKPRESSED = 3;
    @Deprecated
    public static final int TICKEOS_ACTIVITY_RECREATE = 195935983;
    /**
     * The same id is used for notify and cancel, so a newer inspection notification replaces the
     * older one and onTicketInspectionFinished removes it.
     */
    public static final int NOTIFICATION_ID_TICKET_INSPECTION = 205;

    /**
     * Static, so one listener is shared by every instance; it is consulted only when the back
     * stack is empty and mWithBackListener is true.
     */
    private static OnBackPressedListener sBackPressListener;
    /**
     * Per-instance listener that gets a chance at the back press before the back stack is popped;
     * returning true consumes the press.
     */
    private OnBackPressedListener mLocalBackPressedListener;
    private static TickeosLibraryLoginEventListener sOnLoginEventListener;
    private static DynamicContentRequiredListener sDynamicContentRequiredListener;
    /**
     * Null until generateUriPair creates it or onCreate restores it from saved state;
     * putBrowserData uses it unguarded, so generateUriPair must run first.
     */
    private BrowserUris mBrowserUris;
    private boolean mWithBackListener;
    private boolean mShowPurchasesLater = false;
    /**
     * True between onResumeFragments and onPause; onUnexpiredTicketMetasLoaded uses it to choose a
     * dialog over a notification.
     */
    private boolean mActivityInForeground;
    private BeaconTicketInspection mBeaconTicketInspection;
    private AlertDialog mDialogTicketInspection;
    /**
     * Makes loadUnexpiredTickets run once per inspection; onTicketInspectionFinished resets it.
     */
    private boolean mTicketInspectionInProgress = false;

    /**
     * interface that developers can implement to react on backpressed events.
     */
    public interface OnBackPressedListener {
        /**
         * whenever a developer implemented this interface, he is able to react on the backPressed events.
         */
        boolean onBackPressed();
    }

    /**
     * adds a listener to the session that restarts the manifest sync whenever new dynamic content is required.
     */
    private void addDynamicContentRequiredListener() {
        // The field is static and assigned only when null, so only the first instance in the
        // process registers a listener, and later instances reuse it.
        if (sDynamicContentRequiredListener == null) {
            sDynamicContentRequiredListener = required -> runOnUiThread(() -> {
                // Any scheduled manifest sync is cancelled before a new one is requested, on the
                // UI thread.
                ManifestSyncWorker.Companion.cancel(getApplicationContext());
                TickeosLibraryInternal.syncManifest(getApplicationContext(), true, true);
            });

            // The listener is registered on the session from the main component, so it is called
            // whenever that session reports that dynamic content is required.
            MainComponentLocator.getMainComponent(getApplicationContext()).getSession()
                    .addDynamicContentRequiredListener(sDynamicContentRequiredListener);
        }
    }

    /**
     * adds a listener to the {@link TickeosLibrary} that informs this activity when the
     * login state changed. Only one listener can be registered and is static
     */
    private void addOnLoginEventListener() {
        if (sOnLoginEventListener == null) {
            // Set only once per process; the anonymous listener keeps a reference to the instance
            // that created it, and that instance's options menu is the one invalidated.
            sOnLoginEventListener = new TickeosLibraryLoginEventListener() {

                @Override
                public void onUserLoggedIn() {

                }

                @Override
                @SuppressLint("NewApi")
                public void onUserLoggedOut() {
                    // Logout callbacks are posted to the UI thread because invalidateOptionsMenu
                    // touches the action bar.
                    TickeosActivity.this.runOnUiThread(TickeosActivity.this::invalidateOptionsMenu);
                }
            };
            TickeosLibrary.addLoginEventListener(sOnLoginEventListener);
        }
    }

    /**
     * Acts only on voucher links; any other non-null URI is ignored without a log entry.
     */
    private void handleIntentUri(Uri intentUri) {
        if (intentUri != null) {
            if (UriHelper.hasVoucherCodeUri(intentUri,
                    getResources().getString(R.string.eos_ms_text_product_voucher_id))) {
                // Either voucher feature of the active backend is enough to open the voucher
                // screen.
                if (BackendManager.getActiveBackend().hasFeatureProductVoucher() || BackendManager
                        .getActiveBackend().hasFeatureProductVoucherQRCodeScan()) {
                    // The link is stored under VOUCHER_LINK_URI before the fragment opens;
                    // onCreate reads and removes this key when the activity is next created.
                    SharedPrefs.saveString(getApplicationContext(), MobileShopPrefKey.VOUCHER_LINK_URI,
                            intentUri.toString());
                    BaseFragment baseFragment;
                    baseFragment = new ProductVoucherFragment();
                    baseFragment.initArguments().putString("origin", "direct");
                    getEosFragmentManager().performFragmentTransaction(baseFragment, "ProductVoucherFragment");
                } else {
                    // Without either feature, the link is neither stored nor opened; only a log
                    // entry and a long toast result.
                    LogCat.e(TAG, "handleIntentUri product voucher feature is missing");
                    Toast.makeText(getApplicationContext(), getResources()
                                    .getString(R.string.eos_ms_text_product_voucher_feature_is_missing), Toast.LENGTH_LONG)
                            .show();
                }
            }
        } else {
            LogCat.e(TAG, "handleIntentUri IntentUri == null");
        }
    }

    /**
     * A new wrapper is built on each call; the result arrives asynchronously in
     * onUnexpiredTicketMetasLoaded, because this activity is passed as the callback.
     */
    private void loadUnexpiredTickets() {
        TicketMetaRepositoryWrapperImpl ticketMetaRepositoryWrapper = new TicketMetaRepositoryWrapperImpl(this);
        ticketMetaRepositoryWrapper.getUnexpiredTickets(this);
    }

    /**
     * Hides rather than dismisses the dialog, so the dialog object survives; onStop dismisses it
     * if it is still showing.
     */
    public static void hideTicketInspectionDialog(TickeosActivity ptrInstance) {
        ptrInstance.mDialogTicketInspection.hide();
    }

    /**
     * Replaces any earlier listener for all instances; passing null clears it.
     */
    public static void setOnBackPressedListener(OnBackPressedListener listener) {
        sBackPressListener = listener;
    }

    /**
     * The dialog defaults to the logged-out message with only a dismiss button; with a ticket, the
     * message changes and a positive button opens that ticket.
     */
    private void showTicketInspectionDialog(BaseTicketMeta ticketMeta) {
        AlertDialog.Builder dialogBuilder = CustomInfoDialog.build(
                this,
                R.string.eos_ms_dialog_ticket_inspection_in_progress_title,
                R.string.eos_ms_dialog_ticket_inspection_in_progress_loggedout);

        dialogBuilder.setNegativeButton(R.string.eos_ms_dialog_set, null);

        if (ticketMeta != null) {
            final String purchaseId = ticketMeta.getPurchaseId();
            dialogBuilder.setMessage(R.string.eos_ms_dialog_ticket_inspection_in_progress_loggedin);
            dialogBuilder.setPositiveButton(R.string.eos_ms_dialog_ticket_inspection_in_progress_show, (dialog, which) -> {
                try {
                    // A ticket that can no longer be found is only logged, and the dialog just
                    // closes.
                    TickeosLibrary.showTicket(this, purchaseId);
                } catch (TicketNotFoundException e) {
                    LogCat.e(TAG, "Ticket " + purchaseId + " not found.");
                }
            });
        }

        // The built dialog is kept so that onTicketInspectionFinished and onStop can hide or
        // dismiss it later.
        mDialogTicketInspection = dialogBuilder.show();
    }

    /**
     * Mirrors showTicketInspectionDialog for the background case: tapping the notification opens
     * the ticket screen with the purchase id, or this activity when there is no ticket.
     */
    private void showTicketInspectionNotification(BaseTicketMeta ticketMeta) {
        Intent intent;
        String message;

        int mIconResourceId = R.drawable.eos_ms_app_icon;
        if (ticketMeta != null) {
            intent = new Intent(this, TickeosTicketActivity.class);
            intent.putExtra("ticket",
                    ticketMeta.getPurchaseId());
            message = getString(R.string.eos_ms_dialog_ticket_inspection_in_progress_loggedin);
        } else {
            intent = new Intent(this, TickeosActivity.class);
            message = getString(R.string.eos_ms_dialog_ticket_inspection_in_progress_loggedout);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes later notifications reuse the same
        // PendingIntent with updated extras; FLAG_IMMUTABLE prevents the receiver from altering
        // it.
        PendingIntent pi = PendingIntent.getActivity(this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, (String) null);
        builder.setSmallIcon(mIconResourceId);
        builder.setContentTitle(getString(R.string.eos_ms_dialog_ticket_inspection_in_progress_title));
        builder.setContentText(message);
        builder.setContentIntent(pi);

        Notification notification = builder.build();
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(this);
        // Reusing NOTIFICATION_ID_TICKET_INSPECTION replaces a notification that is already shown
        // instead of adding a second one.
        notificationManager.notify(NOTIFICATION_ID_TICKET_INSPECTION, notification);
    }

    private void startBeaconTicketInspection() {
        // Uses the shared instance; onStop removes this activity with the same two arguments.
        mBeaconTicketInspection = BeaconTicketInspection.getInstance();
        mBeaconTicketInspection.addTicketInspectionListener(this, this);
    }

    /**
     * Only the last fragment in the support manager's list receives the result; when the list is
     * empty, the result is dropped.
     */
    public void forwardOnActivityResultToFragment(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (!fragments.isEmpty()) {
            fragments.get(fragments.size() - 1).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the browser URL by adding query parameters whose values are placeholders. For
     * example, parameters {"back":"browser_done_url","sid":"session_id"} give
     * redirectUrl?back=<done uri>&sid=<session cookie>. Parameters come in the JsonObject's entry
     * order.
     */
    public Uri generateRedirectUrl(BrowserData data, Fragment fragment, int requestCode, Parcelable requestData) {
        Uri.Builder finalUri = Uri.parse(data.getRedirectUrl()).buildUpon();

        JsonObject redirectParameters = data.getRedirectParameters();

        if (!GsonUtils.isNull(redirectParameters)) {
            // Created at most once per call, so several keys mapped to browser_done_url share one
            // done URI and one registration in mBrowserUris.
            Uri doneUri = null;
            for (Map.Entry<String, JsonElement> entry : redirectParameters.entrySet()) {
                JsonElement value = entry.getValue();

                // Objects, arrays and JSON null are logged and skipped, because only primitives
                // have a string form to compare.
                if (!(value instanceof JsonPrimitive)) {
                    LogCat.w(TAG, "ignoring invalid value: " + value);
                    continue;
                }
                String valueString = value.getAsString();

                if ("browser_done_url".equals(valueString)) {
                    if (doneUri == null) {
                        doneUri = generateUriPair().getDoneUri();
                        // Registers the fragment, request code and data under the done URI, so
                        // that onNewIntent can route the browser's return to that fragment.
                        putBrowserData(doneUri, fragment, requestCode, requestData);
                    }

                    finalUri.appendQueryParameter(entry.getKey(), doneUri.toString());
                } else if ("session_id".equals(valueString)) {
                    String sessionCookie = TickeosCookieManager
                            .getInstance(MaintenanceCookieStore.getInstance()).getSessionCookie();

                    // Without a session cookie, the parameter is left out entirely rather than
                    // sent empty.
                    if (sessionCookie != null) {
                        finalUri.appendQueryParameter(entry.getKey(), sessionCookie);
                    }
                } else {
                    LogCat.w(TAG, "ignoring unknown value: " + value);
                }
            }
        }

        return finalUri.build();
    }

    public BrowserUris.UriPair generateUriPair() {
        // Created lazily and bound to the fragment manager; putBrowserData and onNewIntent depend
        // on this instance existing.
        if (mBrowserUris == null) {
            mBrowserUris = new BrowserUris(this, getEosFragmentManager());
        }

        return mBrowserUris.generateUriPair();
    }

    public EosFragmentManager getEosFragmentManager() {
        // mFragmentManager is an inherited field created lazily here; other methods use it
        // directly and rely on onCreate having called this method first.
        if (mFragmentManager == null) {
            mFragmentManager = new EosFragmentManager(this, getSupportFragmentManager(),
                    R.id.tickeos_fragment_container);
        }
        return mFragmentManager;
    }

    public NavigationViewController getNavigationController() {
        return mNavigationController;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes that do not fit in 16 bits, including negative ones, go to the framework.
        // Of the 16-bit codes only REQUEST_GOOGLE_PAY is handled, and it goes to the topmost fragment. All other
        // 16-bit codes are dropped.
        if ((requestCode & 0xFFFF) != requestCode) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (requestCode == BaseCartFragment.REQUEST_GOOGLE_PAY) {
            forwardOnActivityResultToFragment(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While the window is flagged as not touchable, back presses are ignored completely.
        if (WindowFlagManagerUtil.isWindowFlagsNotTouchable(this)) {
            return;
        }

        // A false return from onDrawerBackPressed ends the handling here.
        if (!onDrawerBackPressed()) {
            return;
        }

        // The local listener consumes the press by returning true.
        if (mLocalBackPressedListener != null && mLocalBackPressedListener.onBackPressed()) {
            return;
        }

        // Each press pops one back-stack entry; only with an empty stack can the activity close.
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            mFragmentManager.popBackStack();
        } else {
            // The static listener works the other way round from the local one: returning false
            // blocks closing, and returning true lets it proceed.
            if (mWithBackListener && sBackPressListener != null && !sBackPressListener.onBackPressed()) {
                return;
            }
            // The result is set before super.onBackPressed finishes the activity, so the caller
            // receives RESULT_BACKPRESSED.
            setResult(RESULT_BACKPRESSED);
            super.onBackPressed();
        }
    }

    @Override
    public void onBackendChangeError(Throwable e) {
        CustomErrorDialog.build(this, e).show();
    }

    @Override
    public void onBackendChanged(String oldBackendId, String newBackendId) {
        // The flag is set before recreating: onSaveInstanceState then writes browser and
        // superclass state into a fresh bundle, and onCreate clears the flag again.
        getEosFragmentManager().setStartWithNewBackend(true);
        recreateActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The library is initialised before the backend checks, and the theme is applied before
        // super.onCreate, so views built during creation use the active theme.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TickeosLibraryInternal.init(this);

        // The selection dialog appears only if users may choose a backend, a choice is still
        // required, and no test is running.
        if (TickeosLibrary.hasFeatureBackendSelectableByUser() && TickeosLibrary.isBackendSelectionRequired(this) &&
                !TickeosLibraryInternal.isRunningTest()) {
            TickeosLibrary.getBackendSelectionDialog(this, false).show();
        }

        setTheme(EosViewUtils.getActiveThemeId(this));
        super.onCreate(savedInstanceState);

        // Clears any start-with-new-backend flag carried over from a backend change.
        getEosFragmentManager().setStartWithNewBackend(false);

        if (savedInstanceState != null) {
            // Browser URIs and library settings are restored only if the fragment manager restored
            // its state; otherwise the bundle is discarded, so the fresh-start branch below runs.
            if (mFragmentManager.restoreInstanceState(savedInstanceState)) {
                if (BrowserUris.isInBundle(savedInstanceState)) {
                    mBrowserUris = new BrowserUris(this, getEosFragmentManager());
                    mBrowserUris.restoreInstanceState(savedInstanceState);
                }

                Bundle settings = savedInstanceState.getBundle(KEY_LIBRARY_SETTINGS);
                if (settings != null) {
                    TickeosLibraryInternal.weakRestoreSettings(settings);
                }
            } else {
                savedInstanceState = null;
            }
        }

        if (savedInstanceState == null) {
            // Fresh start: the library data bundle, or an empty one when it is missing, goes to
            // forwardToFragment with true, while onNewIntent passes false.
            Bundle data = getIntent().getBundleExtra("de.rendavia.mticket.TickeosLibrary.DATA");
            if (data == null) {
                data = new Bundle();
            }
            TickeosLibraryInternal.forwardToFragment(this, data, true);
        }

        // Without the extra, the default false keeps the static back listener active.
        mWithBackListener = !getIntent().getBooleanExtra(EXTRA_NO_BACK_LISTENER, false);

        addOnLoginEventListener();
        addDynamicContentRequiredListener();

        // Registered on the application context with a CONNECTIVITY_ACTION filter, so the receiver
        // is tied to the application rather than to this activity.
        getApplicationContext()
                .registerReceiver(new ConnectivityChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // handle a voucher deep link that was stored earlier
        String voucherLinkUri = SharedPrefs.readString(this, MobileShopPrefKey.VOUCHER_LINK_URI, null);
        if (voucherLinkUri != null) {
            Uri uri = Uri.parse(voucherLinkUri);
            // The key is removed before the link is handled; handleIntentUri stores it again if
            // the voucher feature exists.
            SharedPrefs.removeValue(getApplicationContext(), MobileShopPrefKey.VOUCHER_LINK_URI);
            handleIntentUri(uri);
        }

        // The launching intent's own URI is handled after any stored link, so both can open a
        // voucher screen.
        handleIntentUri(getIntent().getData());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.eos_ms_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy, including the one caused by recreate(), so all four workers stop;
        // onStart starts a manifest sync again.
        ManifestSyncWorker.Companion.cancel(getApplicationContext());
        TicketSyncWorker.Companion.cancel(getApplicationContext());
        TicketDownloadWorker.Companion.cancel(getApplicationContext());
        ResourceWorker.Companion.cancel(getApplicationContext());

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // A VIEW intent is checked as a voucher link first, and then as a browser done URI
            // registered by generateRedirectUrl.
            handleIntentUri(intent.getData());
            if (mBrowserUris != null) {
                Uri doneUri = intent.getData();
                BrowserUris.BrowserRequest request = mBrowserUris.get(doneUri);
                if (request != null) {
                    // The fragment may be gone, or may no longer be added; in either case the
                    // browser result is dropped silently.
                    Fragment fragment = request.fragment.get();
                    if (fragment != null && fragment.isAdded()) {
                        Intent result = new Intent();
                        result.putExtra(TickeosActivity.EXTRA_DATA, request.data);
                        result.setData(doneUri);

                        // The result code is derived from the done URI itself, so one registration
                        // can report different outcomes.
                        int resultCode = BrowserUris.uriToResultCode(doneUri);

                        // The registered request code and data are returned to the fragment that
                        // asked, not to the topmost fragment.
                        fragment.onActivityResult(request.requestCode, resultCode, result);
                    }
                }
            }
        } else if (intent.getAction() != null) {
            if (intent.getAction().equals("PRODUCT_LIST")) {
                // PRODUCT_LIST opens the dashboard when the backend has one, and the product list
                // otherwise.
                if (BackendManager.getActiveBackend().hasFeatureDashboard()) {
                    TickeosLibrary.showDashboard(this);
                } else {
                    TickeosLibrary.showProductListScreen(this, true);
                }
            } else if (intent.getAction().equals("TICKETLIST")) {
                TickeosLibrary.showTicketListScreen(this, false);
            }
        } else {
            // Intents without an action are treated as library requests; without a data bundle,
            // they do nothing.
            Bundle data = intent.getBundleExtra("de.rendavia.mticket.TickeosLibrary.DATA");
            if (data != null) {
                TickeosLibraryInternal.forwardToFragment(this, data, false);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // clear focus from the focused view
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }

        int id = item.getItemId();

        if (id == R.id.tickeos_main_menu_info) {
            // Info: the screen is opened when absent, popped back to when present but hidden, and
            // left alone when visible.
            Fragment tickeosInfoOptionsFragment = mFragmentManager
                    .getFragment("BaseOptionFragment");
            if (tickeosInfoOptionsFragment == null) {
                mFragmentManager.performFragmentTransaction(new InfoOptionFragment(), null, true,
                        "BaseOptionFragment");
            } else if (!tickeosInfoOptionsFragment.isVisible()) {
                mFragmentManager.popBackStack("BaseOptionFragment");
            }
            return true;
        } else if (id == R.id.tickeos_main_menu_buy) {
            // Only the "ProductListFragment" tag is looked up, so the dashboard, web and pager
            // screens added under other tags are rebuilt on every tap.
            Fragment fragment = mFragmentManager.getFragment("ProductListFragment");

            if (fragment == null) {
                // The existing fragments are cleared before the buy screen is chosen, in priority
                // order: dashboard, web-view product list, favourites pager, plain list.
                mFragmentManager.removeFragments();

                Backend backend = BackendManager.getActiveBackend();

                if (backend.hasFeatureDashboard()) {
                    DashboardFragment dashboardFragment = new DashboardFragment();
                    mFragmentManager.performFragmentTransaction(dashboardFragment, null, true,
                            "DashboardFragment");
                } else if (backend.usesWebViewProductList()) {
                    String url = backend.getWebViewProductListUrl(this);
                    String title = getString(R.string.eos_ms_headline_product);
                    BrowserPurchaseFragment browserFragment = new BrowserPurchaseFragment(url, title);
                    getEosFragmentManager()
                            .performFragmentTransaction(browserFragment, "BrowserPurchaseFragment");
                } else if (BackendManager.getActiveBackend().hasFeatureFavorites()) {
                    BaseFragment listFragment = new ProductListPagerFragment();
                    listFragment.initArguments()
                            .putString("origin", "direct");
                    getEosFragmentManager().performFragmentTransaction(listFragment, "ProductListPagerFragment");
                } else {
                    BaseFragment listFragment = new ProductListFragment();
                    listFragment.initArguments()
                            .putString("origin", "direct");
                    getEosFragmentManager().performFragmentTransaction(listFragment, "ProductListFragment");
                }
            } else {
                // Fragment is already open, so pop backstack to it
                if (!fragment.isVisible()) {
                    mFragmentManager.popBackStack("ProductListFragment");
                }
            }

            return true;
        } else if (id == R.id.tickeos_main_menu_purchases) {
            // The purchases item only clears the fragments held by the fragment manager.
            mFragmentManager.removeFragments();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The fragment manager is marked as saved before super.onPause; onResumeFragments clears
        // the mark and then runs performFailedTransactions.
        mActivityInForeground = false;

        mFragmentManager.setInstanceStateSaved(true);
        super.onPause();

        // When the library disables activity-change animations, the pending transition is
        // suppressed.
        if (!TickeosLibraryInternal.sAnimationOnActivityChange) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array with this code falls through to super, so no inspection
        // starts.
        if (requestCode == REQUEST_CODE_BLUETOOTH_PERMISSIONS && permissions.length > 0) {
            boolean allPermissionsGranted = true;
            // grantResults is read by the same index as permissions; one denial is enough to skip
            // starting the inspection, and no new request is made here.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    allPermissionsGranted = false;
                }
            }
            if (allPermissionsGranted) {
                startBeaconTicketInspection();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is given this instance on every resume, so it works with the activity
        // currently shown.
        PurchaseFinishedHandler.getInstance(this).updateActivity(this);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // The foreground flag is set only after the fragments have resumed.
        mActivityInForeground = true;
        mFragmentManager.setInstanceStateSaved(false);
        mFragmentManager.performFailedTransactions();

        if (mShowPurchasesLater) {
            mShowPurchasesLater = false;

            MainComponentLocator.getMainComponent(this).getCartContextStorage().clearCartContext();

            mFragmentManager.showFragmentAfterPurchase(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Fragment state is saved and marked as saved before library settings are added to the
        // same bundle.
        mFragmentManager.saveInstanceState(outState);
        mFragmentManager.setInstanceStateSaved(true);

        Bundle currentLibrarySettings = TickeosLibraryInternal.getSettings();
        outState.putBundle(KEY_LIBRARY_SETTINGS, currentLibrarySettings);

        // After a backend change, outState is rebound to a new Bundle, so the writes below go into
        // that new bundle and not into the one passed in.
        if (mFragmentManager.getStartWithNewBackend()) outState = new Bundle();

        // save browser data
        if (mBrowserUris != null) {
            mBrowserUris.saveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Backend backend = BackendManager.getActiveBackend();
        // Beacon inspection runs only for backends with the feature; missing permissions are
        // requested, and onRequestPermissionsResult starts the inspection if they are granted.
        if (backend.hasFeatureBeaconTicketInspection()) {
            if (BeaconTicketInspection.hasBluetoothPermissions(this)) {
                startBeaconTicketInspection();
            } else {
                // Request permissions at runtime
                requestPermissions(BeaconTicketInspection.findMissingPermissions(this).toArray(new String[0]),
                        REQUEST_CODE_BLUETOOTH_PERMISSIONS);
            }
        }

        // Each start begins a new message session.
        MessageViewModel.Companion.initNewSession(MainComponentLocator.getMainComponent(getApplicationContext())
                .getSharedPrefsWrapper());

        PurchaseFinishedHandler.getInstance(this).onStart();
        // Started with (true, false), while the dynamic-content listener uses (true, true) after
        // cancelling the running worker.
        TickeosLibraryInternal.syncManifest(this, true, false);
        // Added here and removed in onStop, so backend-change callbacks arrive only while the
        // activity is started.
        BackendChangeHelper.addBackendChangeEventListener(this);
        LogWorker.Companion.scheduleWork(getApplicationContext(), 15L);

        super.onStart();
    }

    @Override
    public void onStop() {
        // Undoes onStart: the purchase handler stops, the inspection listener and backend listener
        // are removed, and an open inspection dialog is dismissed.
        PurchaseFinishedHandler.getInstance(this).onStop();

        if (mBeaconTicketInspection != null) {
            mBeaconTicketInspection.removeTicketInspectionListener(this, this);
        }

        if (mDialogTicketInspection != null && mDialogTicketInspection.isShowing()) {
            mDialogTicketInspection.dismiss();
        }

        BackendChangeHelper.removeBackendChangeEventListener(this);

        super.onStop();
    }

    @Override
    public void onTicketInspectionFinished() {
        if (mDialogTicketInspection != null) {
            // Hiding is posted to the UI thread because the inspection callback is not required to
            // arrive on it.
            runOnUiThread(() -> hideTicketInspectionDialog(TickeosActivity.this));
        }

        // Close notification
        NotificationManagerCompat.from(this)
                .cancel(null, NOTIFICATION_ID_TICKET_INSPECTION);

        // Resetting the flag lets the next inspection load tickets again.
        mTicketInspectionInProgress = false;
    }

    @Override
    public void onTicketInspectionInProgress(BeaconScanResult scanResult) {
        // Only the first progress callback of an inspection loads tickets; repeated scan results
        // are ignored until it finishes.
        if (!mTicketInspectionInProgress) {
            loadUnexpiredTickets();
        }

        mTicketInspectionInProgress = true;
    }

    @Override
    public void onUnexpiredTicketMetasLoaded(List<BaseTicketMeta> ticketMetas) {
        // The first ticket in the repository's list is shown; an empty list leaves null, which
        // selects the logged-out message.
        BaseTicketMeta ticketMetaToInspect = null;
        if (!ticketMetas.isEmpty()) {
            ticketMetaToInspect = ticketMetas.get(0);
        }

        if (mActivityInForeground) {
            showTicketInspectionDialog(ticketMetaToInspect);
        } else {
            showTicketInspectionNotification(ticketMetaToInspect);
        }
    }

    public void putBrowserData(Uri doneUri, Fragment fragment, int requestCode, Parcelable data) {
        // Requires mBrowserUris to exist, which generateUriPair ensures; generateRedirectUrl calls
        // that method just before.
        mBrowserUris.put(doneUri, fragment, requestCode, data);
    }

    public void recreateActivity() {
        // When the activity is embedded in a parent it is finished and started again with its
        // intent, without animation, instead of being recreated.
        if (getParent() == null) {
            recreate();
        } else {
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // The activity is finished before the saved intent is started again; both transitions
            // are overridden to 0, so no animation plays.
            finish();

            overridePendingTransition(0, 0);
            startActivity(intent);
        }
    }

    /**
     * Both removeDoneUri overloads do nothing until mBrowserUris exists.
     */
    public void removeDoneUri(Intent data) {
        if (mBrowserUris != null) {
            mBrowserUris.remove(data);
        }
    }

    public void setLocalOnBackPressedListener(OnBackPressedListener listener) {
        // Replaces any earlier local listener.
        this.mLocalBackPressedListener = listener;
    }

    public void unsetLocalOnBackPressedListener(OnBackPressedListener listener) {
        // Cleared only if the same instance is passed, so an older owner cannot remove a listener
        // installed after it.
        if (listener == mLocalBackPressedListener) {
            mLocalBackPressedListener = null;
        }
    }

    public void removeDoneUri(Uri doneUri) {
        if (mBrowserUris != null) {
            mBrowserUris.remove(doneUri);
        }
    }

}
