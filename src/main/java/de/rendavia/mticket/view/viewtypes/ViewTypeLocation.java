package de.rendavia.mticket.view.viewtypes;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.EosFragmentManager;
import de.rendavia.mticket.TICKeosMobileShopLocationImpl;
import de.rendavia.mticket.TickeosLibraryBaseProduct;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.buyticket.product.PermissionRequiredDialog;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LocationManagerUtils;
import de.rendavia.mticket.common.LocationUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.UriHelper;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.fragment.debug.invocation.InvocationGson;
import de.rendavia.mticket.fragment.location.LocationFragment;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.location.BaseLocation;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.peer.invocation.InvocationEvent;
import de.rendavia.mticket.peer.invocation.ProductInvocationEvent;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.location.GeoLocationRequest;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolder;
import de.rendavia.mticket.view.eos.ui.viewholder.EosUiViewHolderListItem;
import de.rendavia.mticket.view.validator.RequiredValidator;
import de.rendavia.mticket.view.validator.Validator;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItem;

import androidx.core.content.ContextCompat;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import haf.RequestResult;
import haf.RequestTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Implementation of the location view type.
 *
 * @see #putJsonValue(JsonObject, boolean, boolean)
 */
public class ViewTypeLocation extends ViewType implements LocationListener {
    private static final String TAG = "ViewTypeLocation";

    /**
     * Defines the tail to the fragment tag of the {@link LocationFragment}.
     * The fragment tag is needed to search for the correct fragment inside the {@link EosFragmentManager}.
     */
    private static final String TAIL_LOCATION = "LOCATION";

    /**
     * The request code used for {@link LocationFragment}.
     */
    private static final int REQUEST_LOCATION = 10;

    /**
     * The request code used for location picker activity.
     */
    private static final int REQUEST_LOCATION_PICKER = 11;

    private static final String KEY_REQUESTED_PERMISSION = "REQ_PERMISSION";
    private static final String KEY_LOCATIONS = "LOCATIONS";

    /**
     * Tells that no location is currently being located.
     *
     * @see #setLocatingState(int)
     */
    private static final int LOCATE_NONE = 0;
    /**
     * Tells that a location is currently being located and displays a progress while the location
     * is not yet filled.
     *
     * @see #setLocatingState(int)
     */
    private static final int LOCATE_LOCATING = 1;

    /**
     * Thirty seconds.
     */
    private static final int LOCATION_TIMEOUT_MS = 30000;

    /**
     * Multiple locations which are displayed as line separated string.
     *
     * @see #formatLocations(List)
     */
    private List<BaseLocation> mLocations;
    private EosUiViewHolderListItem mViewHolder;

    /**
     * Null means no candidates were fetched yet.
     */
    private List<BaseLocation> mGeoResults = null;
    private boolean mRequestedPermission = false;
    private int mLocatingState = LOCATE_NONE;
    private Location mMyLocation = null;
    private AsyncTask<?, ?, ?> mLocationRequestTask;
    /**
     * Posted in requestLocation; when it fires it removes updates, cancels the geo task and ends
     * the progress.
     */
    private final Runnable mLocationTimeoutRunnable = () -> ViewTypeLocation.this.stopLocationRequest();

    /**
     * Creates a new instance of this view type.
     *
     * @param layoutFieldManager the manager which holds this.
     */
    public ViewTypeLocation(final LayoutFieldManager layoutFieldManager) {
        super(layoutFieldManager);

        // Only a RequiredValidator already in the list gets the location message; if none exists,
        // nothing changes.
        changeValidatorMessage();

        // Add additional validators.
        getValidators().add(new LocationCountValidator(this));
    }

    private void changeValidatorMessage() {
        // Find validator of class RequiredValidator.
        final int index = getValidators().getValidatorIndexByClass(RequiredValidator.class);
        // If found than change its message.
        if (index >= 0) {
            final Validator validator = getValidators().get(index);
            validator.setErrorMessage(getContext().getString(R.string.eos_ms_validator_location));
        }
    }

    @Override
    public void forceSetValueJson(final String value) {
        forceSetValueLocations(getLocationsFromJson(value));
    }

    /**
     * Sets this field's value and all locations.
     *
     * @param locations The locations for this field.
     */
    public void forceSetValueLocations(@Nullable final List<BaseLocation> locations) {
        // Call forceSetValue because setValue would update the validation state.
        // Also format the locations based on the used values.
        forceSetValue(formatLocations(locations));

        // Save new location.
        mLocations = locations;
    }

    /**
     * Returns list of locations for this view type.
     *
     * @return A list of selected locations.
     */
    @Nullable
    public List<BaseLocation> getLocations() {
        return mLocations;
    }

    /**
     * Parses locations from {@code json}.
     *
     * @param json a json string either containing a {@link BaseLocation} or a list of {@link BaseLocation}.
     * @return {@code null} on error or the parsed locations.
     */
    @Nullable
    public List<BaseLocation> getLocationsFromJson(@Nullable final String json) {
        try {
            // A single location object is tried first; if that fails, the same string is parsed as
            // a list. So "{...}" gives a one-element list and "[...]" goes through the fallback.
            final BaseLocation location = GsonUtils.getGson().fromJson(json, BaseLocation.class);
            // A null parse result yields null rather than a list holding null.
            return location != null ? Collections.singletonList(location) : null;
        } catch (final JsonParseException e) {
            try {
                return GsonUtils.getGson().fromJson(json, BaseLocation.TYPE_LOCATION_LIST);
            } catch (final JsonParseException e2) {
                LogCat.stackTrace(TAG, e2);
                return null;
            }
        }
    }

    @Override
    public boolean isEmpty(boolean showErrorMessage) {
        // A text value without parsed locations still counts as empty.
        return super.isEmpty(showErrorMessage) || getLocations() == null || getLocations().size() == 0;
    }

    /**
     * Formats the locations to a single string which can be used as value for the text view.
     *
     * @param locations All locations.
     * @return The complete names of all locations, one per line, or {@code null} if
     * {@code locations} was {@code null} or empty.
     */
    @Nullable
    private String formatLocations(@Nullable final List<BaseLocation> locations) {
        // Null and empty lists both give null, so the field shows no value. Two locations "A" and
        // "B" give "A\nB".
        if (locations == null || locations.size() == 0) {
            return null;
        }

        final StringBuilder sb = new StringBuilder();
        int i = 0;
        for (final BaseLocation location : locations) {
            if (i > 0) {
                sb.append("\n");
            }

            sb.append(location.getCompleteName());
            i++;
        }
        return sb.toString();
    }

    private String getAutoCompleteUrl() {
        if (getModel().getContent().getAutocompleteUrl() != null) {
            return UriHelper.formatUrl(getModel().getContent().getAutocompleteUrl());
        }
        // An empty string stands for "no autocomplete URL configured".
        return "";
    }

    private <T extends Fragment> T getFragmentByTail(final String tail) {
        final BaseFragment fragment = getLayoutFieldManager().getBlock().getFragment();
        if (fragment == null) {
            return null;
        }

        final EosFragmentManager fm = fragment.getEosFragmentManager();
        if (fm == null) {
            return null;
        }

        // This cast is unchecked; the caller's type must match the fragment registered under the
        // tag.
        return (T) fm.getFragment(getFragmentTag(tail));
    }

    /**
     * Builds, e.g., "field:<product>/<request block>/<field name>/LOCATION", so each field gets
     * its own tag.
     */
    private String getFragmentTag(final String tail) {
        StringBuilder sb = new StringBuilder();
        sb.append("field:");
        sb.append(getProductIdentifier());
        sb.append("/");
        sb.append(getModel().getRequestBlock());
        sb.append("/");
        sb.append(getModel().getName());
        sb.append("/");
        sb.append(tail);
        return sb.toString();
    }

    private String getGeoUrl() {
        if (getModel().getContent().getGeoUrl() != null) {
            return UriHelper.formatUrl(getModel().getContent().getGeoUrl());
        }
        // An empty string stands for "no geo URL configured"; handleMyLocationUpdate checks the
        // model before using this.
        return "";
    }

    private String getStateTag(final String tail) {
        return getStateTag(ViewTypeLocation.class, tail);
    }

    /**
     * Handles the location request result and requests the closest locations based on the users
     * current location.
     *
     * @param loc              The new location.
     * @param updateDefaultVal Whether the value should be set based on {@code loc}.
     */
    private void handleMyLocationUpdate(@NonNull final Location loc, final boolean updateDefaultVal) {
        setMyLocation(loc);

        setLocatingState(LOCATE_LOCATING);

        // Without a geo URL no candidates can be fetched, so the progress is ended right away.
        if (getModel().getContent().getGeoUrl() == null) {
            LogCat.e(TAG, "handleMyLocationUpdate: geo_url == null");
            setLocatingState(LOCATE_NONE);
            return;
        }

        final GeoLocationRequest request;
        try {
            // Any failure building the request ends the locating state instead of leaving the
            // progress running.
            request = GeoLocationRequest.create(getContext(), getGeoUrl(), loc);
        } catch (final Exception e) {
            LogCat.stackTrace(TAG, "handleMyLocationUpdate", e);
            setLocatingState(LOCATE_NONE);
            return;
        }

        final RequestTask.RequestTaskListener<List<BaseLocation>> listener = new RequestTask.RequestTaskListener<List<BaseLocation>>() {
            @Override
            public void onAuthRequired() {
            }

            @Override
            public void onRequestResult(final RequestResult<List<BaseLocation>> result) {
                // Only the request for the current location ends the locating state.
                if (updateDefaultVal) {
                    setLocatingState(LOCATE_NONE);
                }

                final BaseHttpResponse response = result.response;
                // Only HTTP 200 with a non-empty list changes anything; other responses leave the
                // value and the geo results untouched.
                if (response != null && response.getHttpResponseStatus().getStatusCode() == HttpResponseStatus.OK) {
                    if (result.data != null && !result.data.isEmpty()) {
                        // Sort all results by distance to `loc`.
                        final List<BaseLocation> candidates = LocationUtils.getSortedPointsByDistanceTo(result.data, loc);

                        // Only update the current location if the user previously did not specify one.
                        if (updateDefaultVal && !hasValue()) {
                            // After sorting by distance, index 0 is the candidate closest to the
                            // device.
                            setValueLocations(Collections.singletonList(candidates.get(0)));
                            final SpannableStringBuilder builder = new SpannableStringBuilder();
                            // The first of the two spaces is replaced by the place icon (span
                            // 0..1), and the second keeps a gap before the text.
                            builder.append("  ");
                            builder.append(getContext().getString(R.string.eos_ms_tickeos_location_auto_set));

                            builder.setSpan(new ImageSpan(getContext(), R.drawable.eos_ms_tickeos_ic_action_place), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            setCorrectionMessage(builder);
                        }

                        // Stored even when no default is set, which also stops
                        // maybeEnableLocationRequest from locating again.
                        setGeoResults(candidates);
                    }
                }
            }
        };

        // Cancels an earlier geo request so only one task is held and tracked at a time.
        if (mLocationRequestTask != null) {
            mLocationRequestTask.cancel(true);
            mLocationRequestTask = null;
        }

        final RequestTask<List<BaseLocation>> task = new RequestTask<>(listener);
        mLocationRequestTask = task;
        task.start(request, TAG);
}
    /**
     * Returns {@code true} if the location permission is granted, otherwise requests the
     * permission unless {@code silent} is set.
     *
     * @param silent Whether the user must not be asked for the permission.
     * @return {@code true} if the location permission is granted.
     */
    private boolean checkLocationPermission(final boolean silent) {
        // Only the fine permission counts here; holding only coarse makes this return false.
        int hasPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);

        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (!silent) {
                // This flag is passed as "silent" from onResume, so coming back from the
                // permission prompt does not ask again.
                mRequestedPermission = true;
                // When a rationale is due, the own dialog is shown with the settings button;
                // otherwise the fragment requests the permission.
                if (getFragment().shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showLocationPermissionDialog(false);
                } else {
                    getFragment().notifyFieldPermissionRequired(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Creates the criterion for the location requests.
     *
     * @return The created criterion.
     */
    public static Criteria createLocationCriteria() {
        final Criteria criteria = new Criteria();
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
        return criteria;
    }

    private void setGeoResults(@NonNull final List<BaseLocation> geoResults) {
        mGeoResults = geoResults;

        // Only update the location fragment if autocompletion is configured.
        if (getModel().getContent().getAutocompleteUrl() != null) {
            final LocationFragment fragment = getFragmentByTail(TAIL_LOCATION);
            if (fragment != null) {
                // A copy, so the fragment cannot change the stored results.
                fragment.setLocalCandidates(new ArrayList<>(geoResults));
                fragment.setLoadingLocalCandidates(false);
            }
        }
    }

    private void setMyLocation(@NonNull final Location loc) {
        mMyLocation = loc;

        final LocationFragment fragment = getFragmentByTail(TAIL_LOCATION);
        if (fragment != null) {
            fragment.setMyLocation(loc);
        }
    }

    /**
     * Displays the {@link LocationFragment}.
     */
    private void showLocationFragment() {
        String searchFilter = null;
        if (mLocations != null && mLocations.size() > 0) {
            // The last selected location's name prefills the search.
            searchFilter = mLocations.get(mLocations.size() - 1).getCompleteName();
        }
        ArrayList<BaseLocation> locations = null;
        if (mLocations != null) {
            locations = new ArrayList<>(mLocations);
        }
        final LocationFragment fragment = new LocationFragment(getAutoCompleteUrl(), searchFilter, locations, getModel().getLabel());
        // Selection limits go to the picker only for the field named "via".
        if ("via".equals(getModel().getName())) {
            Integer maxLocationCount = getModel().getContent().getMaxLocationCount();
            if (maxLocationCount != null) {
                fragment.setMaxSelection(maxLocationCount);
            }
            Integer minLocationCount = getModel().getContent().getMinLocationCount();
            if (minLocationCount != null) {
                fragment.setMinSelection(minLocationCount);
            }
        }
        // Tells the picker whether nearby candidates are still being fetched.
        fragment.setLoadingLocalCandidates(mLocatingState == LOCATE_LOCATING);
        fragment.setMyLocation(mMyLocation);
        // The result comes back with REQUEST_LOCATION and is handled in onActivityResult.
        fragment.setTargetFragment(getLayoutFieldManager().getBlock().getFragment(), REQUEST_LOCATION);

        // Reuse local candidates on recreate (if available) instead of refetching them.
        if (mGeoResults != null) {
            fragment.setLocalCandidates(new ArrayList<>(mGeoResults));
        }

        startFragment(fragment, getFragmentTag(TAIL_LOCATION));
    }

    private boolean startLocationActivity(final Intent pickerIntent) {
        final Intent intent = new Intent(pickerIntent);
        intent.putExtra("de.rendavia.mticket.TickeosLibrary.BACKEND", BackendManager.getActiveBackend().getKey());
        if (mLocations != null && mLocations.size() > 0) {
            // Only the first location is handed to the external picker.
            intent.putExtra("de.rendavia.mticket.TickeosLibrary.LOCATION", new TICKeosMobileShopLocationImpl(mLocations.get(0)));
        }

        try {
            startActivityForResult(intent, REQUEST_LOCATION_PICKER);
            return true;
        } catch (ActivityNotFoundException e) {
            LogCat.stackTrace(TAG, e);
            return false;
        }
    }

    /**
     * Stops requesting the location updates, cancels the running geo request and resets the
     * locating state.
     */
    private void stopLocationRequest() {
        // Check location permissions
        PackageManager pm = getContext().getPackageManager();
        String packageName = getContext().getPackageName();
        int permissionFine = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName);
        boolean hasLocationPermissionFine = permissionFine == PackageManager.PERMISSION_GRANTED;
        int permissionCoarse = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, packageName);
        boolean hasLocationPermissionCoarse = permissionCoarse == PackageManager.PERMISSION_GRANTED;

        // Updates are removed only while a location permission is held.
        if (hasLocationPermissionFine || hasLocationPermissionCoarse) {
            final LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(this);
        }
        if (mLocationRequestTask != null) {
            mLocationRequestTask.cancel(true);
            mLocationRequestTask = null;
        }

        setLocatingState(LOCATE_NONE);
    }

    /**
     * Shows an explanation dialog why the location permission required and which features can be used without this permission.
     * <p>
     * <ul>
     *   <li>With location permission: Request the location updates directly</li>
     *   <li>Without location permission: Notify that the next field using a location request
     *   the permission as well</li>
     * </ul>
     *
     * @param doNotAskAgain Whether the permission is already granted; the "Settings" button is only
     *                      shown if not.
     */
    private void showLocationPermissionDialog(boolean doNotAskAgain) {
        final DialogInterface.OnClickListener listener = (di, which) -> {
            // Remember whether location requests are enabled.
            final boolean enableLocationRequest = which != DialogInterface.BUTTON_NEGATIVE;
            SharedPrefs.saveBoolean(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, enableLocationRequest);

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The flag is true only when called with the permission already granted, so
                    // the positive button locates directly. Otherwise it asks the fragment to
                    // request the permission.
                    if (!doNotAskAgain) {
                        getFragment().notifyFieldPermissionRequired(Manifest.permission.ACCESS_FINE_LOCATION);
                    } else {
                        maybeEnableLocationRequest(true);
                    }
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    // Open the permission settings page and select location.
                    startActivityForResult(PermissionRequiredDialog.createAppSettingsIntent(getContext()), 0);
                    break;
            }
        };
        final AlertDialog.Builder builder = CustomInfoDialog.build(getContext(), R.string.eos_ms_tickeos_title_permission_required_findlocationstation, R.string.eos_ms_tickeos_msg_permission_required_findlocationstation)
                .setNegativeButton(R.string.eos_ms_dialog_cancel, listener)
                .setPositiveButton(R.string.eos_ms_dialog_set, listener);
        if (!doNotAskAgain) {
            builder.setNeutralButton(R.string.eos_ms_dialog_settings, listener);
        }
        builder.show();
    }

    /**
     * Checks whether the conditions for location updates are given and if so request the location or
     * shows explanation dialog why permission is required.
     * <p>
     * Location requests are stopped if the corresponding setting is disabled, the backend does not
     * support geolocation or no geo url is configured.
     *
     * @param silent Whether the user must not be asked for the permission.
     * @see #requestLocation()
     * @see #showLocationPermissionDialog(boolean)
     */
    private void maybeEnableLocationRequest(final boolean silent) {
        // A missing setting counts as enabled.
        if (!SharedPrefs.readBoolean(getContext(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, true)
                || !BackendManager.getActiveBackend().hasFeatureGeolocationStation()
                || getModel().getContent().getGeoUrl() == null) {
            // If locating is disabled or unsupported, a running request is stopped too.
            stopLocationRequest();
            return;
        }

        // Skip location servicing if the location is already being located or the results were already fetched.
        if (mLocatingState != LOCATE_NONE || mGeoResults != null) {
            return;
        }

        // Stop if the location permission is not granted.
        if (!checkLocationPermission(silent)) {
            stopLocationRequest();
            return;
        }

        // Show the permission dialog if the setting was never stored.
        final MobileShopPrefKey key = MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION;
        // First use with no stored choice: a silent call stores "enabled" and locates directly,
        // while a non-silent call shows the dialog. The dialog's positive button calls back here
        // silently, and the stored choice then leads to requestLocation.
        final boolean alreadySet = SharedPrefs.contains(getContext(), key);
        boolean enableRequest = !alreadySet;
        if (enableRequest && silent) {
            enableRequest = false;

            // Store the setting as enabled without asking again.
            SharedPrefs.saveBoolean(getContext(), key, true);
        }

        if (enableRequest) {
            showLocationPermissionDialog(true);
        } else {
            requestLocation();
        }
    }

    /**
     * Tries to request the most accurate location currently available which includes:
     * <ol>
     * <li>The cached last known GPS location.</li>
     * <li>The cached last known network or passive location.</li>
     * <li>An active request to get a location matching the criterion.</li>
     * </ol>
     */
    private void requestLocation() {
        // Clears any earlier listener and geo task before starting anew.
        stopLocationRequest();

        // Check location permissions.
        final PackageManager pm = getContext().getPackageManager();
        final String packageName = getContext().getPackageName();
        boolean fineRequired  = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName) == PackageManager.PERMISSION_GRANTED;
        boolean coarseRequired = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, packageName) == PackageManager.PERMISSION_GRANTED;

        boolean requestedUpdate = false;

        final LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        // Prefer most accurate location.
        Location loc = fineRequired ? lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;

        // Try to get a coarse location if it is allowed to be used.
        if (loc == null && (fineRequired || coarseRequired)) {
            loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        // This is a low accuracy location, only use it if it is really allowed.
        if (loc == null && fineRequired) {
            loc = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }

        // Create the criterion for the active request.
        final Criteria criteria = createLocationCriteria();

        // Request update only if a provider exists.
        final List<String> matchingProviders = lm.getProviders(criteria, true);
        if (LocationManagerUtils.hasEnabledProvider(lm, matchingProviders)) {
            try {
                // A null looper delivers onLocationChanged on the calling thread's looper. Only
                // one fix is delivered, and the 30 second timeout removes the listener if none
                // arrives.
                lm.requestSingleUpdate(criteria, this, null);
                setLocatingState(LOCATE_LOCATING);
                requestedUpdate = true;
            } catch (final IllegalArgumentException ex) {
                LogCat.stackTrace(TAG, "requestLocation", ex);
            }
        }

        if (loc != null) {
            // A cached fix sets the default value only when no active update was requested;
            // otherwise the fresh fix from onLocationChanged does that, and the locating state
            // stays on until that fix's geo request returns.
            handleMyLocationUpdate(loc, !requestedUpdate);
        }

        // Stop location request after 30 seconds.
        getViewHolder().getView().postDelayed(mLocationTimeoutRunnable, LOCATION_TIMEOUT_MS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOCATION) {
            // RESULT_FIRST_USER is accepted as a selection too. In both cases data must carry the
            // location list.
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_FIRST_USER) {
                setValueLocations(data.getParcelableArrayListExtra(LocationFragment.RESULT_LOCATION));
            }
        } else if (requestCode == REQUEST_LOCATION_PICKER) {
            TICKeosMobileShopLocationImpl result = null;
            Throwable error = null;
            try {
                if (resultCode == Activity.RESULT_OK) {
                    result = data.getParcelableExtra("de.rendavia.mticket.TickeosLibrary.LOCATION");
                    if (result != null) {
                        setValueLocations(Collections.singletonList(TickeosLibraryBaseProduct.convertMobileShopLocationToBaseLocation(result)));
                    } else {
                        // RESULT_OK without a location extra clears the value.
                        setValueLocations(null);
                    }
                }
            } catch (final Throwable e) {
                error = e;
                // The error is kept for the invocation record and then rethrown unchanged.
                throw e;
            } finally {
                // Any result other than RESULT_OK, including a cancel, is recorded as a failure,
                // with null product data.
                final InvocationEvent.Result invocationResult = resultCode == Activity.RESULT_OK ? InvocationEvent.Result.RESULT_SUCCESS : InvocationEvent.Result.RESULT_FAIL;
                final JsonObject userData = new JsonObject();
                userData.add("productData", InvocationGson.getGson().toJsonTree(result));
                final ProductInvocationEvent invocationEvent = new ProductInvocationEvent(InvocationEvent.Kind.KIND_CALLBACK, "locationPicker", userData, invocationResult, error);
                TickeosLibraryInternal.insertInvocation(getContext(), invocationEvent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public EosUiViewHolder onCreateView(final LayoutInflater inflater, final BaseLayoutField model) {
        final EosUiListItem view = new EosUiListItem(getContext(), null, R.attr.eosUiListItemIconLabelStyle);
        mViewHolder = new EosUiViewHolderListItem(view);
        mViewHolder.setValueText(model.getLabel());
        mViewHolder.setHeadlineText(getContext().getResources().getString(R.string.eos_ms_choice_default_value));
        mViewHolder.setIconLeftDrawable(R.drawable.eos_ui_ic_map_marked);

        // Reapplies the current locating state to the newly created view holder, so a recreated
        // view shows the progress again.
        setLocatingState(mLocatingState);

        return mViewHolder;
    }

    @Override
    public void onDestroy() {
        // Stops updates and the geo task before the field goes away.
        stopLocationRequest();

        super.onDestroy();
    }

    @Override
    public void onLocationChanged(final Location loc) {
        setMyLocation(loc);
        handleMyLocationUpdate(loc, true);
    }

    @Override
    public void onProviderDisabled(final String provider) {
    }

    @Override
    public void onProviderEnabled(final String provider) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Silent once the permission was asked for earlier, so resuming does not prompt again.
        maybeEnableLocationRequest(mRequestedPermission);
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }

    @Override
    public void onViewClick(final EosUiViewHolder view) {
        boolean started = false;

        if (BackendManager.getActiveBackend().hasFeatureCustomLocationPicker()) {
            // The picker intent is looked up per active backend key.
            final Intent setting = TickeosLibraryInternal.getSetting("de.rendavia.mticket.TickeosLibrary.LOCATIONPICKER." + BackendManager.getActiveBackend().getKey());
            if (setting != null) {
                started = startLocationActivity(setting);
            }
        }

        // Use internal location picker.
        if (!started) {
            showLocationFragment();
        }
    }

    @Override
    public void putJsonValue(final JsonObject requestBlock, final boolean filterUnusedKeys, final boolean filterDefault) {
        // With no locations, nothing is added to the request block.
        if (mLocations != null && mLocations.size() > 0) {
            // Only the "via" field sends the whole list; every other field sends just its first
            // location.
            if (getJsonFieldName().equals("via")) {
                addJsonElementToRequestBlock(requestBlock, GsonUtils.getGson().toJsonTree(mLocations));
            } else {
                addJsonElementToRequestBlock(requestBlock, GsonUtils.getGson().toJsonTree(mLocations.get(0)));
            }
        }
    }

    @Override
    public void restoreInstanceState(final Bundle inState) {
        super.restoreInstanceState(inState);
        // A missing key reads as false.
        mRequestedPermission = inState.getBoolean(getStateTag(KEY_REQUESTED_PERMISSION));

        final ArrayList<BaseLocation> locations = inState.getParcelableArrayList(getStateTag(KEY_LOCATIONS));
        // A missing list keeps the current locations.
        if (locations != null) {
            mLocations = locations;
        }
    }

    @Override
    public void saveInstanceState(final Bundle outState) {
        super.saveInstanceState(outState);
        outState.putBoolean(getStateTag(KEY_REQUESTED_PERMISSION), mRequestedPermission);

        if (mLocations != null) {
            outState.putParcelableArrayList(getStateTag(KEY_LOCATIONS), new ArrayList<>(mLocations));
        }
    }

    /**
     * Sets the locating state and shows a progress in the view while locating and no value is set.
     *
     * @param state The new locating state.
     * @see #LOCATE_NONE
     * @see #LOCATE_LOCATING
     */
    public void setLocatingState(final int state) {
        mLocatingState = state;

        // Requires onCreateView to have run, because mViewHolder is dereferenced. The progress is
        // hidden as soon as a value exists, even while locating.
        mViewHolder.setProgress(state == LOCATE_LOCATING && !hasValue());
    }

    @Override
    public void setValue(final String value) {
        // Null and "{}" leave the value unchanged but still refresh the progress.
        if (value != null && !value.equals("{}")) {
            try {
                mLocations = getLocationsFromJson(value);
            } catch (final JsonParseException e) {
                LogCat.stackTrace(TAG, e);
                mLocations = null;
            }

            super.setValue(formatLocations(mLocations));
        }

        setLocatingState(mLocatingState);
    }

    /**
     * Sets the {@link #setValue(String) view value} and {@link #getLocations() locations} to
     * {@code locations} and updates the progress based on the {@link #setLocatingState(int)
     * locating state}.
     *
     * @param locations The new locations for this view type.
     * @see #setValue(String)
     */
    public void setValueLocations(@Nullable final List<BaseLocation> locations) {
        mLocations = locations;
        // Locations are stored before forceSetValue, which, unlike setValue, does not update the
        // validation state.
        forceSetValue(formatLocations(locations));

        // Refresh the progress for the new value.
        setLocatingState(mLocatingState);
    }

    @Override
    public void updateView(final EosUiViewHolder viewHolder, String value, int state) {
        super.updateView(viewHolder, value, state);

        if (value == null) {
            viewHolder.setValueText(getModel().getLabel());
            if (state == 1) {
                viewHolder.setHeadlineText(getContext().getResources().getString(R.string.eos_ms_choice_default_value));
            }
        } else if (state == 2) {
            viewHolder.setHeadlineText(getContext().getResources().getString(R.string.eos_ms_choice_default_value));
        } else {
            viewHolder.setHeadlineText(value);
        }
    }

    /**
     * Validator for the number of selected locations. Minimum and maximum are both optional.
     */
    public class LocationCountValidator extends Validator {
        public LocationCountValidator(final ViewType viewType) {
            // No message up front; onValidate sets one for whichever bound fails.
            super(viewType, null);
        }

        @Override
        public boolean onValidate(final ViewType viewType, final boolean tryFix) {
            int count = 0;
            // Get number of selected locations
            if (mLocations != null) {
                count = mLocations.size();
            }

            // Evaluate minimum location count
            final Integer minLocationCount = ViewTypeLocation.this.getModel().getContent().getMinLocationCount();
            // Example: a minimum of 2 with one location selected fails and reports "1". A null
            // bound is not checked.
            if (minLocationCount != null && count < minLocationCount) {
                // We have too few locations
                final Context context = ViewTypeLocation.this.getContext();
                setErrorMessage(context.getString(R.string.eos_ms_tickeos_validator_locationcount_min, String.valueOf(count)));
                return false;
            }
            // Evaluate maximum location count
            final Integer maxLocationCount = ViewTypeLocation.this.getModel().getContent().getMaxLocationCount();
            if (maxLocationCount != null && count > maxLocationCount) {
                // We have too many locations
                final Context context = ViewTypeLocation.this.getContext();
                setErrorMessage(context.getString(R.string.eos_ms_tickeos_validator_locationcount_max, String.valueOf(count)));
                return false;
            }

            // Otherwise, numeric range is OK
            return true;
        }

    }
}
