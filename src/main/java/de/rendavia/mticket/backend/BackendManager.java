package de.rendavia.mticket.backend;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.LogoutCallback;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.debug.DebugBackendAccessor;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.helper.BackendChangeHelper;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.tickeos.mobile.android.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Central manager for the active backend
 */
public class BackendManager {

    private static String sDefaultBackendKey;
    /**
     * Keyed by Backend.getKey(). Insertion order follows the loaded list, which fixes the order in
     * the dialog and the last fallback in loadActiveBackend.
     */
    private static final LinkedHashMap<String, Backend> sBackends;

    private static Backend activeBackend;

    private static boolean sBackendsLoaded;

    static {
        sBackends = new LinkedHashMap<>();
        sBackendsLoaded = false;
        sDefaultBackendKey = null;
    }

    /**
     * Loads all backends and sets them.
     *
     * @param context Context to read the file.
     */
    private static void ensureBackendsLoaded(Context context) {
        // The flag is set only after setBackends returns. If loading throws, it stays false and
        // the next call retries.
        if (!sBackendsLoaded) {
            List<Backend> backendList = BackendLoader.loadBackends(context);
            setBackends(backendList);
            sBackendsLoaded = true;
        }
    }

    /**
     * Gets the currently active backend.
     *
     * @return Active backend
     */
    public static Backend getActiveBackend() {
        // This is null until loadActiveBackend has run, for example through initBackends.
        if (activeBackend == null) {
            throw new IllegalStateException("Backend is not initialized.");
        }
        return activeBackend;
    }

    /**
     * Gets the key for the selected active backend.
     *
     * @param context Context by calling the method
     * @return The selected active backend
     */
    public static String getActiveBackendKey(final Context context) {
        // Falls back to the default backend key, which stays null until backends are loaded.
        return SharedPrefs.readString(context, MobileShopPrefKey.ACTIVE_BACKEND, sDefaultBackendKey);
    }

    /**
     * Gets the backend associated with key.
     *
     * @param context Context by calling the method
     * @param key     Identifier of the Backend
     * @return Backend
     */
    public static Backend getBackend(final Context context, String key) {
        ensureBackendsLoaded(context);
        return sBackends.get(key);
    }

    /**
     * Gets the amount of backends configured
     *
     * @return Returns the amount of backends
     */
    public static int getBackendCount() {
        // Does not load backends, so this returns 0 before the first load.
        return sBackends.size();
    }

    /**
     * Gets a set of all configured backend keys.
     *
     * @param context Context by calling the method
     * @return All backend keys
     */
    public static Set<String> getBackendKeys(final Context context) {
        ensureBackendsLoaded(context);
        // Read-only view that reflects backends added later.
        return Collections.unmodifiableSet(sBackends.keySet());
    }

    /**
     * get all backends
     *
     * @return all backends
     */
    public static List<Backend> getBackends() {
        // Does not load backends. Returns a new list, which is empty before the first load.
        return new ArrayList<Backend>(sBackends.values());
    }

    /**
     * Builds and returns a dialog in which the active backend can be selected.
     *
     * @param ctx Activity context using this Dialog.
     * @return AlertDialog with a list of selectable backends
     */
    public static AlertDialog getChooseBackendDialog(Context ctx, boolean cancelable) {
        List<Backend> listBackend = getBackends();
        CharSequence[] backendNames = new CharSequence[listBackend.size()];
        // A value of -1 leaves no entry checked when the active backend is not in the list.
        int selectedIndex = -1;
        for (int i = 0; i < listBackend.size(); i++) {
            Backend backend = listBackend.get(i);
            backendNames[i] = backend.getDisplayName();
            // Example: the active backend at i = 2 is checked at list position 3.
            if (backend.equals(activeBackend)) {
                selectedIndex = i + 1; // one because of extra item at first position
            }
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ctx);
        String title = ctx.getString(R.string.eos_ms_dialog_backend_choice);
        builder.setTitle(title);
        builder.setCancelable(cancelable);
        AlertDialog dialog;
        // With more than ten backends the list uses BackendListAdapter with fast scrolling.
        if (listBackend.size() > 10) {
            ListAdapter adapter = new BackendListAdapter(ctx, R.layout.eos_ms_item_backend_list, R.id.backend_radio_btn, backendNames);

            builder.setSingleChoiceItems(adapter, selectedIndex, getChooseBackendOnClickListener(ctx));

            dialog = builder.create();
            dialog.getListView().setFastScrollEnabled(true);
        } else {
            // Backend entries are visually marked
            builder.setSingleChoiceItems(backendNames, selectedIndex, getChooseBackendOnClickListener(ctx));
            dialog = builder.create();
        }
        // The header is added after the dialog is built and is not selectable, so every click
        // position is one higher than the backend index.
        ViewGroup header = (ViewGroup) ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.eos_ms_backend_dialog_list_header, dialog.getListView(), false);
        dialog.getListView().addHeaderView(header, null, false);
        return dialog;
    }

    /**
     * returns a DialogInterface.OnClickListener by choosing a backends from the backend Dialog
     *
     * @param ctx Context here
     * @return DialogInterface.OnClickListener
     */
    private static DialogInterface.OnClickListener getChooseBackendOnClickListener(Context ctx) {
        return (dialog, index) -> {
            // The backend list is read again at click time, so it must still match the list the
            // dialog was built from.
            List<Backend> backends = getBackends();
            index = index - 1; // header add one offset of the selection
            showBackendSelectedDialog(backends.get(index), ctx);
            dialog.dismiss();
        };
    }

    /**
     * Initializes the manager; does nothing if already initialized.
     *
     * @param context Context to read Shared Preferences.
     */
    public static void initBackends(Context context) {
        ensureBackendsLoaded(context);

        // The active backend is chosen only once. Later calls keep it even if the saved key
        // changed; call loadActiveBackend to reload.
        if (!isBackendInitialized()) {
            loadActiveBackend(context);
        }
    }

    /**
     * Checks if an active backend is selected
     *
     * @param context Context by calling the class
     * @return Returns boolean whether an active backend selected or not.
     */
    public static boolean isActiveBackendSelected(final Context context) {
        // True only for an explicitly saved key. Unlike getActiveBackendKey, this does not fall
        // back to the default.
        return SharedPrefs.readString(context, MobileShopPrefKey.ACTIVE_BACKEND, null) != null;
    }

    /**
     * Checks if the Manager was initialized.
     *
     * @return True if initialized, false else.
     */
    private static boolean isBackendInitialized() {
        return activeBackend != null;
    }

    /**
     * Checks whether a given key is valid.
     *
     * @param context Context to access the list of backends.
     * @param key  Key to same the active Backend
     * @return Returns whether a backend key is valid or not.
     */
    public static boolean isBackendKeyValid(final Context context, final String key) {
        ensureBackendsLoaded(context);
        return sBackends.containsKey(key);
    }

    /**
     * Loads the currently active backend from persistent storage into a Backend instance.
     *
     * @param context Context to access Shared Preferences.
     */
    public static void loadActiveBackend(final Context context) {
        // Does not load backends itself. Call it after ensureBackendsLoaded, otherwise the empty
        // map ends in the exception below.
        final String backendKey = getActiveBackendKey(context);
        // Order is the saved key, then the default backend, then the first loaded backend. A saved
        // key no longer in the map falls through.
        if (sBackends.containsKey(backendKey)) {
            activeBackend = sBackends.get(backendKey);
        } else if (sBackends.containsKey(sDefaultBackendKey)) {
            activeBackend = sBackends.get(sDefaultBackendKey);
        } else if (sBackends.size() > 0) {
            // Takes the first entry in insertion order, which is the first backend of the loaded
            // list.
            for (Map.Entry<String, Backend> entry : sBackends.entrySet()) {
                activeBackend = entry.getValue();
                break;
            }
        } else {
            throw new RuntimeException("No active backend found. Please check backend configuration.");
        }

        // Runs on every call, so reloading also initialises the selected backend again.
        DebugBackendAccessor.getInstance().loadPersistentData(context, activeBackend);
        activeBackend.init(context);
    }

    /**
     * Saves the given backend as current active backend.
     *
     * @param context Base context of the caller.
     * @param backend Backend to be set as current active backend.
     */
    public static void saveActiveBackend(final Context context, final Backend backend) {
        // Only persists the key. activeBackend changes after the next loadActiveBackend.
        SharedPrefs.saveString(context, MobileShopPrefKey.ACTIVE_BACKEND, backend.getKey());
    }

    /**
     * Add specified backends to internal list. If any backend with the same key has been added
     * before it is replaced.
     *
     * @param backends List of Backend objects to be added for selection.
     */
    private static void setBackends(List<Backend> backends) {
        for (Backend backend : backends) {
            // A repeated key replaces the earlier backend but keeps its original position in the
            // map.
            BackendManager.sBackends.put(backend.getKey(), backend);
            // If several backends are marked default, the last one in the list wins.
            if (backend.isDefault()) {
                BackendManager.sDefaultBackendKey = backend.getKey();
            }
        }
    }

    /**
     * view a dialog for selecting a other backend
     *
     * @param selectedBackend User selected backend
     * @param context         Context here
     */
    public static void showBackendSelectedDialog(final Backend selectedBackend, Context context) {
        // Without a saved key, the change starts with no confirmation.
        if (!isActiveBackendSelected(context)) { // app initial backend config case
            // start backend change
            startBackendChange(context, selectedBackend);
        } else if (!selectedBackend.equals(getActiveBackend())) { // tries to change backend
            // Reached only for a backend other than the active one. Choosing the active backend
            // does nothing, and the comparison above throws unless a backend has been loaded.
            CustomInfoDialog.build(context, R.string.eos_ms_dialog_backend_change_confirm)
                    .setPositiveButton(R.string.eos_ms_dialog_set,
                            (dialog, which) -> startBackendChange(context, selectedBackend)
                    )
                    .setNegativeButton(R.string.eos_ms_dialog_cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * start backend change
     *
     * @param context         Context here
     * @param selectedBackend User selected backend
     */
    public static void startBackendChange(final Context context, final Backend selectedBackend) {
        MobileShopSession session = MainComponentLocator.getMainComponent(context)
                .getSession();

        // An authenticated session is logged out first. The backend changes only after logout
        // completes and is not changed on a logout error.
        if (session.isAuthenticated()) {
            session.logout(false, new LogoutCallback() {
                @Override
                public void onLogoutComplete() {
                    BackendChangeHelper.executeBackendChange(context, selectedBackend);
                }

                @Override
                public void onLogoutError(Throwable throwable) {
                    BackendChangeHelper.notifyBackendChangeError(throwable);
                }
            });
        } else {
            BackendChangeHelper.executeBackendChange(context, selectedBackend);
        }
    }
}
