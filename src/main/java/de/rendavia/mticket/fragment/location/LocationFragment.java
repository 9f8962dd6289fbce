/*
 * Lets the user pick one or more locations by typing into a search field, and hands the chosen
 * list back to whoever opened the screen. An empty query shows history entries from the view model
 * plus caller-supplied local candidates, filtered on the device. A query of three or more
 * characters starts a remote autocomplete request after a 500 ms pause. mNewMode records the mode
 * the text asks for, while mMode records the list actually shown and switches to remote only once
 * a response succeeds. Selection limits live in one shared constraint object, which the adapter,
 * the selection panel, the submit button and the result path all read.
 */
package de.rendavia.mticket.fragment.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.StringUtils;
import de.rendavia.mticket.model.location.BaseLocation;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.location.LocationAutoCompleteRequest;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.rendavia.mticket.view.NavigationViewController;
import de.rendavia.mticket.view.viewtypes.ViewTypeLocation;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiButton;
import eos.uptrade.ui_components.EosUiListItem;
import eos.uptrade.ui_components.EosUiSearchField;
import eos.uptrade.ui_components.EosUiText;

import haf.RequestResult;
import haf.RequestTask;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

import javax.inject.Inject;

public class LocationFragment extends BaseFragment implements TextWatcher, LocationListener, SwipeRefreshLayout.OnRefreshListener,
        OnLocationLongClicked, OnLocationItemClicked {
    /**
     * TAG for logging
     */
    public static final String TAG = "LocationFragment";

    /**
     * Argument keys are prefixed with the class name so they cannot clash with other entries in
     * the same Bundle.
     */
    private static final String ARG_URL = LocationFragment.class.getName() + ".URL";

    private static final String ARG_VALUE = LocationFragment.class.getName() + ".VALUE";

    private static final String ARG_SELECTION = LocationFragment.class.getName() + ".SELECTION";

    private static final String ARG_TITLE = LocationFragment.class.getName() + ".TITLE";

    /**
     * Shows history and local candidates filtered on the device; used while the constraint is
     * empty.
     */
    private static final int MODE_LOCAL = 0;

    /**
     * Set when the user shortens a remote query below REQUEST_MIN_LENGTH; refreshCurrentList has
     * no case for it, so the last remote list stays on screen.
     */
    private static final int MODE_SHORT = 1;

    /**
     * Shows results from the autocomplete request; mMode only reaches this value when a response
     * succeeds.
     */
    private static final int MODE_REMOTE = 2;

    /**
     * Minimum length to start a request
     */
    public static final int REQUEST_MIN_LENGTH = 3;

    public static final String RESULT_LOCATION = LocationFragment.class.getName() + ".LOCATION";

    private static final String SAVED_LOCAL_CANDIDATES = LocationFragment.class.getName() + ".LOCAL_CANDIDATES";

    private static final String SAVED_MYLOCATION = LocationFragment.class.getName() + ".MYLOCATION";

    private static final String SAVED_TEXT_CHANGED = LocationFragment.class.getName() + ".TEXT_CHANGED";

    private static final String SAVED_MODE = LocationFragment.class.getName() + ".MODE";

    private static final String SAVED_MAX_SELECTION = LocationFragment.class.getName() + ".MAX_SELECTION";

    private static final String SAVED_SELECTION = LocationFragment.class.getName() + ".SELECTION";

    /**
     * Minimum time between location updates passed to LocationManager, in milliseconds.
     */
    private static final int MYLOCATION_UPDATE_INTERVAL_MS = 10000;

    /**
     * Debounce delay: each text change reschedules the remote request this far ahead, so fast
     * typing sends one request.
     */
    private static final long REMOTE_UPDATE_DELAY = 500;

    public static final int RESULT_INTERMEDIATE = 1;

    /**
     * Mode whose list is currently on screen; refreshCurrentList switches on it.
     */
    private int mMode = MODE_LOCAL;

    /**
     * Mode the current constraint asks for; update and repostUpdateRunnable act only when it is
     * MODE_REMOTE.
     */
    private int mNewMode = MODE_LOCAL;

    private String mUrl;

    private CharSequence mTitle;

    /**
     * Non-null exactly while an autocomplete request is running; stopRequest and the result
     * callback reset it to null.
     */
    private RequestTask<List<BaseLocation>> mRequestTask;

    private List<BaseLocation> mAutocompleteCandidates;

    private List<BaseLocation> mHistoryCandidates;

    private ArrayList<BaseLocation> mLocalCandidates = new ArrayList<>();

    /**
     * Loading flag set from outside through setLoadingLocalCandidates; it is combined with the
     * running request when the spinner is shown.
     */
    private boolean mExternalLoading;

    /**
     * One list reused for both local and remote results; it is cleared before each refill.
     */
    private final ArrayList<BaseLocation> mCandidates = new ArrayList<>();

    private LocationAdapter adapter;

    private EosUiText emptyView;

    /**
     * Posted on the search field's handler by repostUpdateRunnable, and removed again on every
     * keystroke and in onDestroyView.
     */
    private final Runnable mUpdateRunnable = () -> LocationFragment.updateFragment(this);

    /**
     * Stays false until the user edits the text, so a prefilled value is treated as an empty query
     * by getConstraint.
     */
    private boolean mTextChanged = false;

    private Location mMyLocation = null;

    private final ObservableLocation myLocation = new ObservableLocation(null);

    /**
     * Wraps the device location so the adapter can observe changes. Each set marks the object
     * changed, notifies, then clears the flag. The notification in the constructor reaches no one,
     * because no observer can be registered yet.
     */
    public static class ObservableLocation extends Observable {

        private Location location;

        public ObservableLocation(Location location) {
            this.location = location;
            setChanged();
            notifyObservers();
            clearChanged();
        }

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
            setChanged();
            notifyObservers();
            clearChanged();
        }
    }

    private EosUiSearchField eosUiSearchField;

    private LinearLayout selectedPanel;

    private EosUiButton submitButton;

    private View divider;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Holds the current selection and its min and max; shared with the adapter, so changes here
     * show up in the list.
     */
    private final LocationSelectionConstraint selectionConstrains = new LocationSelectionConstraint();

    private LocationViewModel viewModel;

    @Inject
    public MobileShopViewModelFactory viewModelFactoryProvider;

    public LocationFragment() {
    }

    /**
     * Stores all values in the arguments Bundle rather than in fields, so they survive the
     * fragment being recreated through the no-argument constructor.
     */
    public LocationFragment(String url, String value, ArrayList<BaseLocation> selection, CharSequence title) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_VALUE, value);
        args.putParcelableArrayList(ARG_SELECTION, selection);
        args.putCharSequence(ARG_TITLE, title);
        setArguments(args);
    }

    /**
     * Appends each location whose lower-cased full name contains the whole constraint, or else
     * contains every space-separated word of it in any order. For example, "berlin hbf" matches
     * "Hbf Berlin" through the word check. Repeated spaces yield empty tokens, which every name
     * contains. Nothing is removed as a duplicate, and a null or empty list adds nothing.
     */
    private static void addFiltered(List<BaseLocation> result, String constraint, final List<BaseLocation> locations) {
        if (locations == null || locations.isEmpty()) {
            return;
        }

        constraint = constraint.toLowerCase(Locale.GERMAN);
        String[] constraints = constraint.split(" ");

        // The label lets a failed word check skip straight to the next location.
        outer:
        for (int i = 0, length = locations.size(); i < length; ++i) {
            BaseLocation location = locations.get(i);
            String name = location.getCompleteName().toLowerCase(Locale.GERMAN);
            if (name.contains(constraint)) {
                result.add(location);
                continue;
            }
            // every single word of the constraint has to match
            for (String c : constraints) {
                if (!name.contains(c)) {
                    continue outer;
                }
            }
            result.add(location);
        }
    }

    /**
     * Marks the text as user-edited so getConstraint returns the real text from now on. In
     * single-select mode, typing discards the previous choice.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        mTextChanged = true;
        if (selectionConstrains.getMax() == 1) {
            selectionConstrains.clear();
        }
        postUpdate();
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Not required.
    }

    /**
     * Returns null when there is no view yet, so callers can skip work. Before the first edit it
     * returns "", which selects local mode.
     */
    private String getConstraint() {
        if (eosUiSearchField == null || eosUiSearchField.getText() == null) {
            return null;
        }
        return mTextChanged ? eosUiSearchField.getText().toString() : "";
    }

    /**
     * With a maximum of one, a tap replaces the selection and submits at once. Otherwise the
     * location is added only if there is room and it is not already selected, and the panel is
     * redrawn.
     */
    @Override
    public void onClick(final BaseLocation location, int position) {
        if (selectionConstrains.getMax() == 1) {
            selectionConstrains.clear();
            selectionConstrains.add(location);
            submitResult();
        } else {
            if (selectionConstrains.hasSpace() && !selectionConstrains.getSelection().contains(location)) {
                selectionConstrains.add(location);
            }
            updateSelectionPanel();
        }

    }

    private void onSubmitClicked(final View view) {
        submitResult();
    }

    /**
     * Injection runs before super.onAttach so viewModelFactoryProvider is set before onCreateView
     * uses it.
     */
    @Override
    public void onAttach(final Context context) {
        MainComponentLocator.getMainComponent(context).inject(this);
        super.onAttach(context);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
            mTitle = getArguments().getCharSequence(ARG_TITLE);
        }

        // Falls back to the default headline when no title with visible characters was passed.
        if (!StringUtils.isGraphic(mTitle)) {
            mTitle = getText(R.string.eos_ms_headline_location);
        }

        // After recreation, state comes from the saved Bundle; the initial selection from the
        // arguments is used only on the first creation.
        if (savedInstanceState != null) {
            mLocalCandidates = savedInstanceState.getParcelableArrayList(SAVED_LOCAL_CANDIDATES);
            mMyLocation = savedInstanceState.getParcelable(SAVED_MYLOCATION);
            myLocation.setLocation(savedInstanceState.getParcelable(SAVED_MYLOCATION));
            mTextChanged = savedInstanceState.getBoolean(SAVED_TEXT_CHANGED);
            mMode = savedInstanceState.getInt(SAVED_MODE);
            selectionConstrains.setMax(savedInstanceState.getInt(SAVED_MAX_SELECTION));
            ArrayList<BaseLocation> selection = savedInstanceState.getParcelableArrayList(SAVED_SELECTION);
            selectionConstrains.clear();
            selectionConstrains.addAll(selection);
        } else {
            ArrayList<BaseLocation> selection = getArguments().getParcelableArrayList(ARG_SELECTION);
            selectionConstrains.clear();
            selectionConstrains.addAll(selection);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view model is scoped to this fragment, so the history list and loading state survive
        // recreation of the view.
        viewModel = new ViewModelProvider(this, viewModelFactoryProvider).get(LocationViewModel.class);
        final View view = inflater.inflate(R.layout.eos_ms_tickeos_fragment_location, container, false);

        eosUiSearchField = view.findViewById(R.id.tickeos_location_input);
        eosUiSearchField.setHint(mTitle);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        setLoadingIndicatorColor();
        selectedPanel = view.findViewById(R.id.selectionPanel);
        divider = view.findViewById(R.id.divider);

        submitButton = view.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this::onSubmitClicked);

        final RecyclerView listView = view.findViewById(R.id.tickeos_list_candidates);
        emptyView = view.findViewById(R.id.tickeos_empty_view);
        adapter = new LocationAdapter(myLocation, this, this, selectionConstrains);
        listView.setAdapter(adapter);

        // The prefilled value is set before the TextWatcher is attached, so it does not count as
        // an edit and starts no remote search.
        if (getArguments() != null && getArguments().getString(ARG_VALUE) != null) {
            eosUiSearchField.setText(getArguments().getString(ARG_VALUE));
        }

        eosUiSearchField.getEditText().addTextChangedListener(this);
        // Draws the first list: local mode while the text is unedited.
        postUpdate();
        return view;
    }

    @Override
    public void onDestroy() {
        stopRequest();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending debounced request so it cannot run after the views are gone.
        eosUiSearchField.removeCallbacks(mUpdateRunnable);
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(final Location location) {
        setMyLocation(location);
    }

    @Override
    public void onProviderDisabled(final String provider) {
        // Not required.
    }

    @Override
    public void onProviderEnabled(final String provider) {
        // Not required.
    }

    /**
     * Pull-to-refresh forces a remote request for whatever text is present, even when it is
     * shorter than REQUEST_MIN_LENGTH.
     */
    @Override
    public void onRefresh() {
        mNewMode = MODE_REMOTE;
        mTextChanged = true;
        update();
    }

    /**
     * Returning true consumes the long press so it does not also count as a click.
     */
    @Override
    public boolean onLongClick(final BaseLocation location) {
        showHistoryItemDialog(location);
        return true;
    }

    @Override
    public void onPause() {
        // Location updates are stopped while the fragment is not visible and registered again in
        // onResume.
        unregisterMyLocationListener();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        EosViewUtils.setKeyboardFocus(eosUiSearchField);

        if (eosUiSearchField != null && eosUiSearchField.getEditText().getText() != null) {
            Editable editContent = eosUiSearchField.getEditText().getText();
            // Selects the whole text so the first keystroke replaces the previous query.
            Selection.setSelection(editContent, 0, editContent.length());
        }

        // Re-schedules a remote request that may have been pending when the fragment was paused.
        repostUpdateRunnable();

        // Geolocation is on by default when the user never changed the setting.
        final boolean geolocationActive = SharedPrefs.readBoolean(getActivity(), MobileShopPrefKey.CHECKBOX_STATION_GEOLOCATION, true);
        if (BackendManager.getActiveBackend().hasFeatureGeolocationStation() && (getContext() != null &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && geolocationActive) {
            registerMyLocationListener();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(SAVED_LOCAL_CANDIDATES, mLocalCandidates);
        outState.putParcelable(SAVED_MYLOCATION, mMyLocation);
        // Both puts use the same key, so the observable's location is the value that ends up
        // saved.
        outState.putParcelable(SAVED_MYLOCATION, myLocation.location);
        outState.putBoolean(SAVED_TEXT_CHANGED, mTextChanged);
        outState.putInt(SAVED_MODE, mMode);
        outState.putInt(SAVED_MAX_SELECTION, selectionConstrains.getMax());
        outState.putParcelableArrayList(SAVED_SELECTION, selectionConstrains.getSelection());
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        // Not required.
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Not required.
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and do not reach stale views.
        viewModel.getBaseLocations().observe(getViewLifecycleOwner(), this::onLocationListLoaded);
        viewModel.getLoading().observe(getViewLifecycleOwner(), mRefreshLayout::setRefreshing);
        viewModel.getError().observe(getViewLifecycleOwner(), error -> logLoadError(error));

        updateSelectionPanel();
    }

    private static void logLoadError(Throwable error) {
        LogCat.e(TAG, error.toString());
    }

    private void onSelectionPanelItemClicked(BaseLocation location, View v) {
        onSelectedItemClicked(location, v);
    }

    /**
     * Stores the history list every time it loads, but only redraws it while the local list is on
     * screen.
     */
    private void onLocationListLoaded(List<BaseLocation> locations) {
        mHistoryCandidates = locations;
        if (mMode == MODE_LOCAL) {
            refreshCurrentList();
        }
    }

    /**
     * Static helper targeted by mUpdateRunnable's lambda.
     */
    private static void updateFragment(LocationFragment updaterFragment) {
        updaterFragment.update();
    }

    /**
     * Removes a chip from the panel and from the selection, then updates the button and divider.
     * It also re-runs a pending remote query so the list reflects the change.
     */
    private void onSelectedItemClicked(BaseLocation selectedLocation, View v) {
        selectedPanel.removeView(v);
        selectionConstrains.remove(selectedLocation);

        updateSubmitButton();
        updateDivider();

        update();
        adapter.updateSelection(getConstraint());
    }

    /**
     * Runs on every text change. It cancels any running request, works out the mode from the text
     * length, reschedules the debounced remote request and redraws the current list. Example: "ab"
     * after remote results switches both modes to MODE_SHORT; "abc" sets only mNewMode to remote,
     * and mMode follows when the response arrives.
     */
    private void postUpdate() {
        stopRequest();

        String constraint = getConstraint();
        if (constraint != null) {
            if (constraint.length() == 0) {
                mNewMode = MODE_LOCAL;
                mMode = MODE_LOCAL;
            } else if (constraint.length() >= REQUEST_MIN_LENGTH) {
                mNewMode = MODE_REMOTE;
            } else if (mMode == MODE_REMOTE) {
                mNewMode = MODE_SHORT;
                mMode = MODE_SHORT;
            }
            repostUpdateRunnable();

            refreshCurrentList();
        }
    }

    /**
     * MODE_SHORT has no case here, so the list on screen is left unchanged.
     */
    private void refreshCurrentList() {
        String constraint = getConstraint();
        if (constraint == null) {
            return;
        }

        switch (mMode) {
            case MODE_LOCAL:
                updateLocalCandidates(constraint);
                break;
            case MODE_REMOTE:
                updateRemoteCandidates();
                break;
        }
    }

    /**
     * Callers check the permission first; the annotation only silences lint.
     */
    @SuppressLint("MissingPermission")
    private void registerMyLocationListener() {
        if (getActivity() == null) {
            return;
        }

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = ViewTypeLocation.createLocationCriteria();
        if (locationManager != null) {
            try {
                // A minimum distance of 0 means only the 10 s interval limits updates; the null
                // Looper delivers callbacks on the calling thread's looper.
                locationManager.requestLocationUpdates(MYLOCATION_UPDATE_INTERVAL_MS, 0, criteria, this, null);
            } catch (IllegalArgumentException e) {
                LogCat.stackTrace(TAG, "registerMyLocationListener", e);
            }
        }
    }

    /**
     * Removing first keeps at most one request pending, so each keystroke restarts the 500 ms
     * wait.
     */
    private void repostUpdateRunnable() {
        eosUiSearchField.removeCallbacks(mUpdateRunnable);
        if (mNewMode == MODE_REMOTE) {
            eosUiSearchField.postDelayed(mUpdateRunnable, REMOTE_UPDATE_DELAY);
        }
    }

    /**
     * If building the request fails, the stack trace is printed and no request or loading state is
     * started.
     */
    private void requestUpdate(final String constraint) {
        LocationAutoCompleteRequest request;
        try {
            request = LocationAutoCompleteRequest.create(getActivity(), mUrl, constraint);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        setLoading(true);
        mRequestTask = new RequestTask<>(new RequestTask.RequestTaskListener<List<BaseLocation>>() {
            @Override
            public void onAuthRequired() {
                LogCat.e(TAG, "requestUpdate: onAuthRequired");
            }

            @Override
            public void onRequestResult(final RequestResult<List<BaseLocation>> result) {
                // A successful response switches the visible mode to remote and shows the data.
                // Any other status shows an error dialog and keeps the previous list.
                HttpResponseStatus responseStatus = result.response.getHttpResponseStatus();
                if (responseStatus.getStatusCode() == HttpResponseStatus.OK) {
                    mMode = MODE_REMOTE;
                    mAutocompleteCandidates = result.data;
                    updateRemoteCandidates();
                } else {
                    CustomErrorDialog.build(requireContext(), responseStatus).show();
                }
                // Clearing the task before setLoading(false) means setLoadingLocalCandidates no
                // longer counts this request as running.
                mRequestTask = null;
                setLoading(false);
            }
        });

        mRequestTask.start(request, TAG);
    }

    /**
     * Chips are drawn only for multi-selection. A single-select screen with zero or one choice
     * shows an empty panel.
     */
    private void updateSelectionPanel() {
        if (getContext() != null) {
            selectedPanel.removeAllViews();
            if (selectionConstrains.selectedSize() > 1 || selectionConstrains.getMax() > 1) {

                for (BaseLocation selectedLocation : selectionConstrains.getSelection()) {
                    final EosUiListItem view =
                            new EosUiListItem(getContext(), null, R.attr.eosUiListItemLabelStyle);
                    view.setHeadlineText(selectedLocation.getName());
                    view.setSubtitleText(selectedLocation.getRegion());
                    view.setOnClickListener(v -> onSelectionPanelItemClicked(selectedLocation, v));
                    selectedPanel.addView(view);
                }
            }
        }

        updateDivider();
        updateSubmitButton();
    }

    /**
     * The button appears once the minimum count is reached, for example after two picks when the
     * minimum is 2.
     */
    private void updateSubmitButton() {
        if (selectionConstrains.selectedSize() >= selectionConstrains.getMin()) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    /**
     * Visible only while some items are picked but fewer than the minimum. With a minimum of 2,
     * one pick shows it, and zero or two picks hide it.
     */
    private void updateDivider() {
        if (selectionConstrains.selectedSize() > 0 && selectionConstrains.selectedSize() < selectionConstrains.getMin()) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the debounced runnable, pull-to-refresh and chip removal. It sends a request only
     * when the text asks for remote mode; otherwise it just logs.
     */
    private void update() {
        String constraint;
        if (mNewMode == MODE_REMOTE) {
            constraint = getConstraint();
            if (constraint != null) {
                requestUpdate(constraint);
            } else {
                LogCat.e(TAG, "update: no constraint.");
            }
        } else {
            LogCat.e(TAG, "update: invalid mode: " + mNewMode);
        }
    }

    @SuppressLint("MissingPermission")
    private void unregisterMyLocationListener() {
        if (getActivity() == null) {
            return;
        }

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * History entries come first, then local candidates. A location present in both lists can
     * appear twice.
     */
    private void updateLocalCandidates(final String constraint) {
        ArrayList<BaseLocation> candidates = mCandidates;

        candidates.clear();
        addFiltered(candidates, constraint, mHistoryCandidates);
        addFiltered(candidates, constraint, mLocalCandidates);
        adapter.addAndSubmitList(candidates, constraint);

        // Only hides the empty view; nothing in this method shows it again when the list is empty.
        if (!candidates.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void updateRemoteCandidates() {
        ArrayList<BaseLocation> candidates = mCandidates;

        candidates.clear();
        if (mAutocompleteCandidates != null) {
            candidates.addAll(mAutocompleteCandidates);
        }
        adapter.addAndSubmitList(candidates, getConstraint());
        if (!candidates.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Cancels a running request and ends the loading state; it does nothing when no request is
     * running.
     */
    private void stopRequest() {
        if (mRequestTask != null) {
            mRequestTask.cancel(true);
            mRequestTask = null;
            setLoading(false);
        }
    }

    /**
     * Asks for confirmation after a long press. On confirm, the entry is deleted through the view
     * model and also removed from the cached history, so the list redraws without waiting for a
     * reload.
     */
    private void showHistoryItemDialog(BaseLocation location) {
        CustomInfoDialog.build(requireContext(),
                getString(R.string.eos_ms_dialog_location_delete_message, location.getCompleteName()))
                .setTitle(R.string.eos_ms_dialog_location_delete_title)
                .setNegativeButton(R.string.eos_ms_dialog_cancel, null)
                .setPositiveButton(R.string.eos_ms_dialog_delete, (dialog, which) -> {
                    viewModel.deleteLocation(location);
                    mHistoryCandidates.remove(location);
                    refreshCurrentList();
                })
                .show();
    }


    @Override
    public void setupNavigation() {
        NavigationViewController navigationController = getNavigationController();
        navigationController.hide();
        navigationController.setHeadline(mTitle);
        // Restores the spinner for external loading that may have been set before the view
        // existed.
        setLoading(mExternalLoading);
    }

    /**
     * The flag is stored even when the fragment is not attached, so setupNavigation can apply it
     * later.
     */
    public void setLoadingLocalCandidates(final boolean loading) {
        mExternalLoading = loading;
        if (!isAdded()) {
            return;
        }

        setLoading(loading || mRequestTask != null);
    }

    /**
     * Takes effect for the next click and panel update. A value of 1 switches to single-select
     * behaviour, where a tap submits immediately.
     */
    public void setMaxSelection(final int maxSelection) {
        selectionConstrains.setMax(maxSelection);
    }

    public void setMinSelection(final int minSelection) {
        selectionConstrains.setMin(minSelection);
    }

    public void setLocalCandidates(final ArrayList<BaseLocation> candidates) {
        mLocalCandidates = candidates;
    }

    public void setMyLocation(final Location location) {
        myLocation.setLocation(location);
    }

    /**
     * The view model's loading LiveData drives the swipe-refresh spinner through the observer
     * registered in onViewCreated.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            emptyView.setVisibility(View.GONE);
        }
        viewModel.isLoading(loading);
    }

    private void setLoadingIndicatorColor() {
        if (getContext() != null) {
            // SwipeRefreshLayout cycles through the given colours; one entry gives a spinner in
            // the theme's primary colour.
            int[] colors = new int[1];

            TypedValue colorPrimary = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.eosUiColorPrimary, colorPrimary, true);
            colors[0] = colorPrimary.data;

            mRefreshLayout.setColorSchemeColors(colors);
        }
    }

    /**
     * The result is the selected list under RESULT_LOCATION with code RESULT_INTERMEDIATE.
     */
    private void returnResult(final ArrayList<BaseLocation> selectedItems) {
        Intent result = new Intent();
        result.putExtra(RESULT_LOCATION, selectedItems);
        deliverResult(RESULT_INTERMEDIATE, result);
    }

    /**
     * Does nothing if the fragment is detached or fewer than the minimum are selected. Otherwise
     * it delivers the selection, leaves the screen and hides the soft keyboard.
     */
    private void submitResult() {
        if (getActivity() == null || selectionConstrains.selectedSize() < selectionConstrains.getMin()) {
            return;
        } else {
            returnResult(selectionConstrains.getSelection());
            popBackStackOrFinishActivity();

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(eosUiSearchField.getWindowToken(), 0);
            }
        }
    }
}
