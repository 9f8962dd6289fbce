/*
 * Base class for fragments hosted in TickeosActivity, which onAttach insists on and stores for
 * navigation and fragment-manager access. It queues activity results for later replay and keeps
 * them, the field request mappings and a pending contacts result in the saved-state Bundle.
 * Per-field requests get codes from 8192 up, and onActivityResult routes those to
 * onFieldActivityResult. A contacts picker flow checks READ_CONTACTS, can detour through app
 * settings and hands read data to onContactDataReceived. onPause records the session user and
 * time, and onResume compares them to clear fragments after logout or a relogin by another user.
 */
package de.rendavia.mticket;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.PermissionRequiredDialog;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.model.tconnect.TConnectServer;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.tracking.Tracking;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.NavigationViewController;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.tickeos.mobile.android.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseFragment extends Fragment implements TConnectServerLoadedCallback {
    /**
     * Request code startFragment gives a new target when none is set; deliverResult passes the
     * target request code back.
     */
    public static final int DEFAULT_REQUEST_CODE = 0;
    /**
     * Arguments key whose Parcelable deliverResult copies into the result Intent under the same
     * key.
     */
    public static final String EXTRA_EXTRAS = (BaseFragment.class.getName() + ".EXTRAS");
    private static final String KEY_ACTIVITY_RESULTS = (BaseFragment.class.getName() + ".ACTIVITY_RESULTS");
    private static final String KEY_CONTACTS_RESULT = (BaseFragment.class.getName() + ".CONTACTS_RESULT");
    private static final String KEY_FIELD_REQUESTS = (BaseFragment.class.getName() + ".FIELD_REQUESTS");
    private static final int REQUEST_BUNDLED_PERMISSIONS = 22;
    private static final int REQUEST_CONTACT_PICKER = 20;
    /**
     * Field request codes start here, well above the fixed codes 20 to 23, so mapped codes cannot
     * collide with them.
     */
    private static final int REQUEST_FIRST_FIELD = 8192;
    public static final int REQUEST_FIRST_SUB = 24;
    private static final int REQUEST_PERMISSION_SETTINGS = 23;
    private static final int REQUEST_PERM_READ_CONTACTS = 21;
    private static final String TAG = "BaseFragment";
    /**
     * Arguments key whose Parcelable deliverResult also copies into the result Intent.
     */
    public static final String ARG_FIELD = (BaseFragment.class.getName() + ".FIELD");
    /**
     * Set only in onAttach; methods that use it without a null check need the fragment to be
     * attached.
     */
    protected TickeosActivity mActivity;
    private AlertDialog mDialog;
    /**
     * FIFO queue of results waiting for replayDeferredActivityResults; null until the first
     * deferActivityResult or a restore.
     */
    private ArrayDeque<ActivityResult> mDeferredActivityResults = null;
    /**
     * Index in this list plus REQUEST_FIRST_FIELD is the request code; entries are only appended,
     * so issued codes keep their meaning, and the list is saved and restored with instance state.
     */
    private ArrayList<FieldRequest> mFieldRequests = null;
    private MobileShopAuthType mLastAuthType;
    /**
     * Wall-clock time of the last onPause; -1 until then, which makes checkAuthChanged skip the
     * relogin test.
     */
    private long mLastLoginTime = -1;
    private String mLastUserName = null;
    /**
     * Picker result kept so it can be processed again after returning from the app settings
     * screen; saved across recreation.
     */
    private Intent mContactsResult;
    /**
     * Permissions collected without duplicates by notifyFieldPermissionRequired until
     * requestRequiredPermissionsNow sends them.
     */
    private ArrayList<String> mRequiredPermissions = null;

    /**
     * Returns true at once when the permission is granted. Otherwise it asks for READ_CONTACTS, and the
     * picker opens later from onRequestPermissionsResult.
     */
    private boolean checkContactsPermission() {
        if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, REQUEST_PERM_READ_CONTACTS);
        return false;
    }

    /**
     * An empty contact map is treated as a failed read: an error dialog is shown, an error event
     * is tracked, and onContactDataReceived is not called.
     */
    private void handleContactsResult(Intent data) {
        ContactDataLoader contactDataLoader = new ContactDataLoader(data.getData(), getActivity());
        HashMap<String, String> contactData = contactDataLoader.getContactData();
        if (contactData.isEmpty()) {
            CustomErrorDialog.build(getActivity(), R.string.eos_ms_error_read_contacts_no_authorization).show();
            Tracking.getTracker().trackErrorEvent("global", getString(R.string.eos_ms_error_read_contacts_no_authorization));
            return;
        }
        onContactDataReceived(contactData);
    }

    private void showContactPicker() {
        Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
        try {
            // Throws ActivityNotFoundException when no installed app handles ACTION_PICK on
            // contacts; the user then only sees a toast.
            startActivityForResult(intent, REQUEST_CONTACT_PICKER);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.eos_ms_tickeos_no_such_activity, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when it has removed all fragments. Fragments without auth requirement
     * always return false; a missing session login clears them at once. A relogin counts only if a
     * pause time is recorded, the login timestamp is later than it and the user name differs.
     * Example: paused at 1000, login at 1500, user "b" after "a" clears and returns true; the same
     * user, or a login at 900, returns false.
     */
    public boolean checkAuthChanged() {
        MobileShopSession session = MainComponentLocator.getMainComponent(requireContext()).getSession();
        if (!isAuthenticationRequired()) {
            return false;
        }
        if (!session.isAuthenticated()) {
            LogCat.e(TAG, "checkAuthChanged: not authenticated, but Fragment requires auth (this == " + this + ")");
            this.mActivity.getEosFragmentManager().removeFragments();
            return true;
        }
        // A null session user becomes "", which never equals a null mLastUserName, so that case
        // counts as a change.
        String userName = "";
        session.getAuthType();
        if (session.getUsername() != null) {
            userName = session.getUsername();
        }
        if (this.mLastLoginTime <= -1 || session.getLoginTimestamp() <= this.mLastLoginTime || userName.equals(this.mLastUserName)) {
            return false;
        }
        LogCat.e(TAG, "checkAuthChanged: user changed / relogin performed while Fragment was in background (this == " + this + ")");
        this.mActivity.getEosFragmentManager().removeFragments();
        return true;
    }

    /**
     * Results are appended in arrival order and later replayed in the same order.
     */
    public void deferActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.mDeferredActivityResults == null) {
            this.mDeferredActivityResults = new ArrayDeque<>();
        }
        this.mDeferredActivityResults.add(new ActivityResult(requestCode, resultCode, data));
    }

    /**
     * Without a target fragment the result is dropped with a warning. Otherwise the ARG_FIELD and
     * EXTRA_EXTRAS argument values are copied into data, and an Intent is created only if one of
     * them exists, so data can still reach the target as null. The target's onActivityResult is
     * called directly with its target request code.
     */
    public void deliverResult(int resultCode, Intent data) {
        if (getTargetFragment() != null) {
            Parcelable field = null;
            Parcelable extras = getArguments() != null ? getArguments().getParcelable(ARG_FIELD) : null;
            if (extras != null) {
                if (data == null) {
                    data = new Intent();
                }
                data.putExtra(ARG_FIELD, extras);
            }
            if (getArguments() != null) {
                field = getArguments().getParcelable(EXTRA_EXTRAS);
            }
            if (field != null) {
                if (data == null) {
                    data = new Intent();
                }
                data.putExtra(EXTRA_EXTRAS, field);
            }
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
            return;
        }
        LogCat.w(TAG, "deliverResult: target fragment is not set");
    }

    /**
     * checkAuthChanged consults this first; returning false turns off both logout and relogin
     * handling.
     */
    public abstract boolean isAuthenticationRequired();

    public void performFieldAction(String key, ViewType view) {
    }

    public EosFragmentManager getEosFragmentManager() {
        return this.mActivity.getEosFragmentManager();
    }

    /**
     * Returns null before attach; setupNavigation and onError dereference the result without
     * checking.
     */
    public NavigationViewController getNavigationController() {
        TickeosActivity tickeosActivity = this.mActivity;
        if (tickeosActivity == null) {
            return null;
        }
        return tickeosActivity.getNavigationController();
    }

    public boolean hasArguments() {
        return getArguments() != null;
    }

    /**
     * Unlike instantiateArguments, returns the Bundle so callers can fill it right away.
     */
    public Bundle initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            return args;
        }
        Bundle newArgs = new Bundle();
        setArguments(newArgs);
        return newArgs;
    }

    public void instantiateArguments() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    /**
     * Reuses the index of an equal FieldRequest (found by indexOf, so through FieldRequest.equals)
     * or appends a new one. Example: (A,1) gives 8192, then (B,1) gives 8193, and (A,1) again
     * gives 8192.
     */
    public int mapRequest(FieldIdentifier ident, int code) {
        if (this.mFieldRequests == null) {
            this.mFieldRequests = new ArrayList<>();
        }
        FieldRequest key = new FieldRequest(ident, code);
        int i = this.mFieldRequests.indexOf(key);
        if (i < 0) {
            i = this.mFieldRequests.size();
            this.mFieldRequests.add(key);
        }
        return REQUEST_FIRST_FIELD + i;
    }

    /**
     * Only collects; nothing is requested until requestRequiredPermissionsNow runs.
     */
    public void notifyFieldPermissionRequired(String permission) {
        if (this.mRequiredPermissions == null) {
            this.mRequiredPermissions = new ArrayList<>();
        }
        if (!this.mRequiredPermissions.contains(permission)) {
            this.mRequiredPermissions.add(permission);
        }
    }

    /**
     * A cancelled picker leaves the stored contacts result untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CONTACT_PICKER) {
            if (resultCode == Activity.RESULT_OK) {
                this.mContactsResult = data;
                handleContactsResult(data);
            }
        } else if (requestCode == REQUEST_PERMISSION_SETTINGS) {
            // Returning from settings uses the stored picker result once: it is cleared before the
            // check, so it is handled only if permission is granted now and otherwise dropped.
            Intent contactsResult = this.mContactsResult;
            if (contactsResult != null) {
                this.mContactsResult = null;
                if (ContextCompat.checkSelfPermission(requireActivity(), "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                    handleContactsResult(contactsResult);
                }
            }
        } else {
            // Example: code 8193 with two mappings gives id 1, the second mapping.
            int id = requestCode - REQUEST_FIRST_FIELD;
            ArrayList<FieldRequest> fieldRequests = this.mFieldRequests;
            int requestCount = fieldRequests == null ? 0 : fieldRequests.size();
            // Codes outside the field request range, including REQUEST_PERM_READ_CONTACTS and
            // REQUEST_BUNDLED_PERMISSIONS, go to the superclass.
            if (id < 0 || id >= requestCount) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            FieldRequest mapping = this.mFieldRequests.get(id);
            // The subclass gets the field and the original code passed to mapRequest, not the
            // mapped request code.
            onFieldActivityResult(mapping.getIdent(), mapping.getCode(), resultCode, data);
        }
    }

    /**
     * Throws for any host that is not a TickeosActivity, so later code can rely on mActivity after
     * attach.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TickeosActivity) {
            this.mActivity = (TickeosActivity) context;
            return;
        }
        throw new RuntimeException("Activity must be of Type TickeosActivity");
    }

    public void onContactDataReceived(HashMap<String, String> map) {
    }

    /**
     * Restoring mFieldRequests keeps codes issued before recreation routable; deferred results are
     * rebuilt in saved order, and only when the array is non-empty.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.mContactsResult = (Intent) savedInstanceState.getParcelable(KEY_CONTACTS_RESULT);
            this.mFieldRequests = savedInstanceState.getParcelableArrayList(KEY_FIELD_REQUESTS);
            Parcelable[] results = savedInstanceState.getParcelableArray(KEY_ACTIVITY_RESULTS);
            if (results != null && results.length > 0) {
                this.mDeferredActivityResults = new ArrayDeque<>();
                for (Parcelable p : results) {
                    this.mDeferredActivityResults.add((ActivityResult) p);
                }
            }
        }
    }

    /**
     * Re-enables the navigation button and, if a visible fragment is registered as
     * "ProductFragment", its temporarily disabled views. A new error dialog appears only when none
     * from this fragment is showing and a context exists.
     */
    public void onError(HttpResponseStatus status) {
        getNavigationController().setButtonEnabled(true);
        if (getEosFragmentManager() != null) {
            Fragment mobileShopFragment = getEosFragmentManager().getFragment("ProductFragment");
            if (mobileShopFragment != null && mobileShopFragment.isVisible()) {
                if (mobileShopFragment instanceof ProductFragment) {
                    ProductFragment fragment = (ProductFragment) mobileShopFragment;
                    fragment.setViewsDisabledTemporary(false);
                } else if (mobileShopFragment instanceof ExternalProductFragment) {
                    ExternalProductFragment externalProductFragment = (ExternalProductFragment) mobileShopFragment;
                    externalProductFragment.setViewsDisabledTemporary(false);
                }
            }
        }
        AlertDialog dialog = this.mDialog;
        if ((dialog == null || !dialog.isShowing()) && getContext() != null) {
            this.mDialog = CustomErrorDialog.build(getContext(), status).show();
        }
    }

    /**
     * Default for mapped results that a subclass does not handle; it only logs.
     */
    public void onFieldActivityResult(FieldIdentifier ident, int code, int resultCode, Intent data) {
        LogCat.w(TAG, "onFieldActivityResult: unhandled result: ident=" + ident + " code=" + code);
    }

    /**
     * Captures the pause time and user for checkAuthChanged; a null user name keeps the previous
     * one.
     */
    public void onPause() {
        this.mLastLoginTime = System.currentTimeMillis();
        String lastUserName = MainComponentLocator.getMainComponent(requireContext()).getSession().getUsername();
        if (lastUserName != null) {
            this.mLastUserName = lastUserName;
        }
        this.mLastAuthType = MainComponentLocator.getMainComponent(requireContext()).getSession().getAuthType();
        super.onPause();
    }

    /**
     * Only the contacts permission code is handled here; every code, including that one, is then
     * passed to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERM_READ_CONTACTS) {
            // An empty grant array counts as denied. Dismiss and cancel drop the stored contacts
            // result; Settings returns through REQUEST_PERMISSION_SETTINGS.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CustomInfoDialog.build(requireContext(), R.string.eos_ms_tickeos_title_need_permission_contacts, R.string.eos_ms_tickeos_msg_permission_required_fillwithcontactdata)
                        .setOnCancelListener(dialog -> this.mContactsResult = null)
                        .setNegativeButton(R.string.eos_ms_dialog_cancel, (dialog, which) -> this.mContactsResult = null)
                        .setPositiveButton(R.string.eos_ms_dialog_settings, (dialog, which) -> startActivityForResult(PermissionRequiredDialog.createAppSettingsIntent(requireContext()), REQUEST_PERMISSION_SETTINGS))
                        .show();
            } else {
                // Permission was granted, so the picker that startContactPicker deferred opens
                // now.
                showContactPicker();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();
        // Runs the auth check on every resume, after super.onResume.
        checkAuthChanged();
    }

    /**
     * mFieldRequests is written even when null; deferred results are written only when the queue
     * is non-empty, matching the check in onCreate.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(KEY_FIELD_REQUESTS, this.mFieldRequests);
        outState.putParcelable(KEY_CONTACTS_RESULT, this.mContactsResult);
        ArrayDeque<ActivityResult> deferredResults = this.mDeferredActivityResults;
        if (deferredResults != null && deferredResults.size() > 0) {
            outState.putParcelableArray(KEY_ACTIVITY_RESULTS, this.mDeferredActivityResults.toArray(new ActivityResult[this.mDeferredActivityResults.size()]));
        }
    }

    public void onStart() {
        super.onStart();
        // Navigation styling is applied again on every start, which needs an attached activity.
        setupNavigation();
    }

    /**
     * Callback from TConnectServerLoadedCallback: opens the web-view login for the loaded servers,
     * with this fragment passed along.
     */
    public void onTConnectServerLoaded(List<TConnectServer> servers) {
        getEosFragmentManager().showWebViewLogin(this.mActivity, this, servers);
    }

    public void popBackStackOrFinishActivity() {
        // Skips when detached or after state is saved, because FragmentManager rejects back-stack
        // changes after onSaveInstanceState; with an empty back stack the host activity finishes.
        if (isAdded() && !isStateSaved()) {
            FragmentManager fm = getParentFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                requireActivity().finish();
            }
        }
    }

    /**
     * Drops all queued results without delivering them.
     */
    public void purgeDeferredActivityResults() {
        if (this.mDeferredActivityResults != null) {
            this.mDeferredActivityResults = null;
        }
    }

    public void replayDeferredActivityResults() {
        ArrayDeque<ActivityResult> deferredResults = this.mDeferredActivityResults;
        if (deferredResults != null) {
            // The loop count is fixed from the size at the start, so results deferred during
            // replay stay queued for the next call. Example: two queued and one added during
            // replay gives two deliveries, one left and a warning.
            for (int i = deferredResults.size(); i > 0; i--) {
                ActivityResult result = deferredResults.remove();
                onActivityResult(result.getRequestCode(), result.getResultCode(), result.getData());
            }
            if (deferredResults.size() > 0) {
                LogCat.w(TAG, "replayDeferredActivityResults: results were deferred while replay");
            }
        }
    }

    public void requestRequiredPermissionsNow() {
        ArrayList<String> requiredPermissions = this.mRequiredPermissions;
        if (requiredPermissions != null && requiredPermissions.size() > 0) {
            // The list is copied and cleared before requesting, so permissions noted afterwards
            // form a new batch; responses come back under REQUEST_BUNDLED_PERMISSIONS, which this
            // class passes to the superclass.
            String[] temp = this.mRequiredPermissions.toArray(new String[this.mRequiredPermissions.size()]);
            this.mRequiredPermissions.clear();
            requestPermissions(temp, REQUEST_BUNDLED_PERMISSIONS);
        }
    }

    public void setupNavigation() {
        getNavigationController().showDivider();
        getNavigationController().resetActionBarElevation();
    }

    public void startActivityForResult(Intent intent, FieldIdentifier ident, int code) {
        // The mapped code routes the result to onFieldActivityResult with the same ident and code.
        startActivityForResult(intent, mapRequest(ident, code));
    }

    public void startContactPicker() {
        // When permission is missing, the picker opens later, from onRequestPermissionsResult,
        // only if the user grants it.
        if (checkContactsPermission()) {
            showContactPicker();
        }
    }

    public void startFragment(Fragment fragment, String tag) {
        // An existing target is kept. Otherwise this fragment becomes the target with request code
        // DEFAULT_REQUEST_CODE, so the result comes back through deliverResult.
        if (fragment.getTargetFragment() == null) {
            fragment.setTargetFragment(this, DEFAULT_REQUEST_CODE);
        }
        this.mActivity.getEosFragmentManager().performFragmentTransaction(fragment, tag);
    }
}
