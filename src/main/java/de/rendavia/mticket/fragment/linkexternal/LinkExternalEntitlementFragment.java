/*
 * Shows a server-defined form for linking an external entitlement to the user's account, and sends
 * it. On start it either fetches the field layout with ExternalEntitlementFieldsRequest or reuses
 * a layout kept in the arguments or saved state. recomputeBlockViews then inflates the blocks and
 * builds a GeneralFieldHandler that owns the field values. The send button (onClick) validates
 * locally, turns the fields into JSON and posts them with LinkExternalEntitlmentRequest, blocking
 * touches until mLinkListener answers. Typed values survive pause and recreation through
 * mLinkRequestJson and the saved state, and activity results that arrive before the form exists
 * are deferred and replayed later.
 */
package de.rendavia.mticket.fragment.linkexternal;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.helper.WindowFlagManagerUtil;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.linkexternal.ExternalEntitlementFieldsResponse;
import de.rendavia.mticket.model.linkexternal.ExternalEntitlementResponse;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.linkexternal.ExternalEntitlementFieldsRequest;
import de.rendavia.mticket.request.linkexternal.LinkExternalEntitlmentRequest;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.GeneralFieldHandler;
import de.rendavia.mticket.view.LayoutBlockManager;
import de.tickeos.mobile.android.R;

import com.google.gson.JsonObject;
import androidx.core.view.MenuProvider;
import haf.RequestResult;
import haf.RequestTask;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LinkExternalEntitlementFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "LinkExternalEntitlementFragment";
    /**
     * The fields response is stored under this key both in the fragment arguments, after a
     * successful fetch, and in the saved-state bundle.
     */
    public static final String KEY_EXTERNAL_ENTITLEMENT = LinkExternalEntitlementFragment.class
            .getName().concat(".EXTERNAL_ENTITLEMENT");
    public static final String KEY_VALIDATION_ERRORS = "errors";
    /**
     * Saved-state flag telling onCreate that field values were saved and must be restored once a
     * new field handler exists.
     */
    private static final String KEY_HAVE_FIELDHANDLER =
            LinkExternalEntitlementFragment.class.getName().concat(".HAVE_FIELDHANDLER");
    private HashMap<String, String> mExternalEntitlement = null;

    private ExternalEntitlementFieldsResponse mFieldsResponse;
    private FieldHandler mFieldHandler;
    private LinearLayout mInflationArea;
    /**
     * Snapshot of the form values, taken on every send and in every onPause. When it is non-null,
     * onStart rebuilds the form and refills it from this snapshot.
     */
    private JsonObject mLinkRequestJson;
    /**
     * Only the send task is stored, so onPause can cancel a running link request. The fields
     * request is not tracked.
     */
    private RequestTask<?> mRequestTask;
    /**
     * Held until recomputeBlockViews has a field handler to restore into, then cleared so it is
     * applied only once.
     */
    private Bundle mSavedInstanceState;
    /**
     * True between onStart and onStop. Activity results are delivered directly only while this is
     * set and a handler exists.
     */
    private boolean mStarted;

    private final RequestTask.RequestTaskListener<ExternalEntitlementFieldsResponse> mGetFieldsListener =
            new RequestTask.RequestTaskListener<ExternalEntitlementFieldsResponse>() {
                @Override
                public void onAuthRequired() {
                }

                @Override
                public void onRequestResult(RequestResult<ExternalEntitlementFieldsResponse> requestResult) {
                    // Results arriving while the fragment is not visible are dropped, so no dialog
                    // or view update happens for a screen that is no longer shown.
                    if (!isVisible()) {
                        return;
                    }

                    BaseHttpResponse baseResponse = requestResult.response;
                    if (baseResponse != null) {
                        HttpResponseStatus httpResponseStatus = baseResponse.getHttpResponseStatus();
                        if (httpResponseStatus.getStatusCode() == HttpURLConnection.HTTP_OK) {

                            mFieldsResponse = requestResult.data;

                            // Putting the response into the arguments lets a recreated fragment
                            // find it there, and it makes onSaveInstanceState skip storing a
                            // second copy.
                            Bundle args = getArguments();
                            if (args != null) {
                                args.putParcelable(KEY_EXTERNAL_ENTITLEMENT, mFieldsResponse);
                            }
                            recomputeBlockViews();
                        } else {
                            // A non-OK status shows an error dialog, and confirming it leaves this
                            // screen.
                            CustomErrorDialog.build(mActivity, httpResponseStatus)
                                    .setPositiveButton(R.string.eos_ms_dialog_set,
                                            (d, w) -> popBackStackOrFinishActivity()).show();
                        }
                    } else {
                        // Without any response, the user gets a non-cancelable dialog offering
                        // either a retry that refetches the fields or leaving the screen.
                        showReceiveExternalEntitlementDialog();
                    }
                }
            };

    private final RequestTask.RequestTaskListener<ExternalEntitlementResponse> mLinkListener =
            new RequestTask.RequestTaskListener<ExternalEntitlementResponse>() {
                @Override
                public void onAuthRequired() {

                }

                @Override
                public void onRequestResult(RequestResult<ExternalEntitlementResponse> requestResult) {
                    if (!isVisible()) {
                        return;
                    }
                    // Undoes the touch block and disabled button set in executeSendRequest before
                    // any outcome is handled, including the early returns below.
                    WindowFlagManagerUtil.clearWindowFlagsNotTouchable(getActivity());
                    getNavigationController().setButtonEnabled(true);
                    BaseHttpResponse baseResponse = requestResult.response;

                    if (baseResponse == null) {
                        LogCat.e(TAG, "onRequestResult: password change reponse is null");
                        return;
                    }

                    HttpResponseStatus httpResponseStatus = baseResponse.getHttpResponseStatus();
                    ExternalEntitlementResponse response = requestResult.data;

                    // A response without parsed data shows a generic error for its HTTP status.
                    if (response == null) {
                        CustomErrorDialog.build(mActivity, httpResponseStatus).show();
                        return;
                    }

                    // Field errors are shown inline when a form exists. Otherwise, and also for a
                    // non-OK status that carries no errors, an error dialog is shown instead.
                    if (httpResponseStatus.getStatusCode() != HttpURLConnection.HTTP_OK
                            || response.hasErrors()) {
                        if (mFieldHandler != null && response.hasErrors()) {
                            mFieldHandler.setErrors(response.getErrors());
                        } else {
                            CustomErrorDialog.build(mActivity, httpResponseStatus).show();
                        }

                        return;
                    }

                    // On success, confirming the dialog moves on to the post-purchase screen. The
                    // ticket sync with renewal starts immediately, without waiting for the dialog.
                    CustomInfoDialog
                            .build(mActivity, R.string.eos_ms_external_entitlement_successful_title,
                                    R.string.eos_ms_external_entitlement_successful_msg)
                            .setPositiveButton(R.string.eos_ms_dialog_set,
                                    (dialog, which) -> mActivity.getEosFragmentManager()
                                            .showFragmentAfterPurchase(false)).show();
                    startTicketSyncService(true);
                }
            };
    /**
     * Validation errors handed in through the arguments. They are shown once the form is built,
     * then cleared.
     */
    private ArrayList<ValidationError> mErrorsToShow = null;

    public LinkExternalEntitlementFragment() {
        initArguments();
    }

    /**
     * With no handler yet, this returns an empty object rather than null, so onPause always leaves
     * mLinkRequestJson set.
     */
    private JsonObject createDataSendRequestJson() {
        JsonObject json = new JsonObject();

        if (mFieldHandler != null) {
            mFieldHandler.putFieldValues(json, false, false);
        }
        return json;
    }

    private void executeFieldsRequest() {
        executeRequest(new ExternalEntitlementFieldsRequest(mActivity), mGetFieldsListener);
    }

    /**
     * Each call creates and starts a new task tagged with TAG. The result reaches the listener
     * later, through onRequestResult.
     */
    private <T> RequestTask<T> executeRequest(BaseHttpRequest<T> request,
                                              RequestTask.RequestTaskListener<T> listener) {
        RequestTask<T> task = new RequestTask<>(listener);
        task.start(request, TAG);
        return task;
    }

    private void executeSendRequest(JsonObject data) {
        // The button stays disabled and touches stay blocked until mLinkListener or onPause undoes
        // both, so a second send cannot be started meanwhile.
        getNavigationController().setButtonEnabled(false);
        WindowFlagManagerUtil.setWindowFlagsNotTouchable(getActivity());

        mRequestTask = executeRequest(new LinkExternalEntitlmentRequest(mActivity, data), mLinkListener);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    public void notifyFieldPermissionRequired(String networkError) {
        super.notifyFieldPermissionRequired(networkError);
        if (isResumed()) {
            requestRequiredPermissionsNow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled here only when a form exists and the fragment is started. Otherwise
        // they are deferred and replayed by onStart or recomputeBlockViews.
        if (mFieldHandler != null && mStarted) {
            mFieldHandler.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            deferActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The field being edited loses focus before its value is validated and collected.
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
        }

        // If no form exists yet, or local validation reports errors, nothing is sent.
        if (mFieldHandler == null || mFieldHandler.hasLocalErrors(true)) {
            return;
        }
        // send
        mLinkRequestJson = createDataSendRequestJson();
        executeSendRequest(mLinkRequestJson);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // A response kept in the saved state takes precedence. The copy in the arguments is used
        // only when none was saved.
        if (savedInstanceState != null) {
            // The saved bundle is kept only when a field handler existed at save time, because
            // only then did it receive field values.
            if (savedInstanceState.getBoolean(KEY_HAVE_FIELDHANDLER)) {
                mSavedInstanceState = savedInstanceState;
            }
            mFieldsResponse =
                    savedInstanceState.getParcelable(KEY_EXTERNAL_ENTITLEMENT);
        }
        if (args != null && mFieldsResponse == null) {
            mFieldsResponse = args.getParcelable(KEY_EXTERNAL_ENTITLEMENT);
        }
        if (args != null) {
            mErrorsToShow = args.getParcelableArrayList(KEY_VALIDATION_ERRORS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.eos_ms_fragment_link_external_entitlement, container, false);
        mInflationArea = (LinearLayout) view.findViewById(R.id.tickeos_external_inflation_area);
        return view;
    }

    @Override
    public void onFieldActivityResult(FieldIdentifier source, int requestCode, int resultCode,
                                      Intent data) {
        if (mFieldHandler != null) {
            mFieldHandler.onFieldActivityResult(source, requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Snapshots the current values so onStart can refill the form when the fragment comes
        // back.
        mLinkRequestJson = createDataSendRequestJson();

        // A running send is cancelled here, so the touch block and disabled button it set are
        // undone here as well.
        if (mRequestTask != null && mRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
            mRequestTask.cancel(true);
            WindowFlagManagerUtil.clearWindowFlagsNotTouchable(getActivity());
            getNavigationController().setButtonEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFieldHandler != null) {
            mFieldHandler.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle args = getArguments();

        // The response goes into the saved state only when the arguments do not already carry it,
        // which happens when the fetch result was written there.
        if (args.getParcelable(KEY_EXTERNAL_ENTITLEMENT) == null) {
            outState.putParcelable(KEY_EXTERNAL_ENTITLEMENT, mFieldsResponse);
        }

        if (mFieldHandler != null) {
            // This flag tells onCreate to keep the bundle for restoring the handler's values.
            outState.putBoolean(KEY_HAVE_FIELDHANDLER, true);
            mFieldHandler.saveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // After any earlier pause the snapshot is non-null, so this branch runs.
        // recomputeBlockViews then starts a fetch itself if no fields response exists. A fetch
        // starts directly here only on a first start with no known layout.
        if (mLinkRequestJson != null) {
            recomputeBlockViews();
        } else if (mFieldsResponse == null) {
            executeFieldsRequest();
        } else {
            recomputeBlockViews();
        }

        // Set before replaying, since onActivityResult defers results again unless mStarted is
        // true.
        mStarted = true;
        replayDeferredActivityResults();
    }

    @Override
    public void onStop() {
        mStarted = false;
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        removeMenuItems();
    }

    private void removeMenuItems() {

        // Bound to the view lifecycle, the provider removes the info item from the menu while the
        // view is at least STARTED.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                menu.removeItem(R.id.tickeos_main_menu_info);
            }

            @Override
            public void onPrepareMenu(Menu menu) {

            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Returns true for every item, which reports each selection as handled.
                return true;
            }

            @Override
            public void onMenuClosed(Menu menu) {

            }
        }, getViewLifecycleOwner(), Lifecycle.State.STARTED);
    }

    /**
     * Rebuilds the form from scratch whenever a response is present, replacing any previous
     * handler. It then reapplies state in order: the snapshot values, the saved state, deferred
     * results, resume, and the caller's errors. Because saved state comes after the snapshot, the
     * saved values win where both set a field.
     */
    private void recomputeBlockViews() {
        if (mFieldsResponse != null) {
            mInflationArea.removeAllViews();
            LayoutBlockManager manager = new LayoutBlockManager(this, mInflationArea, false);
            manager.addBlocks(mFieldsResponse.getLayoutBlocks());
            mFieldHandler = new GeneralFieldHandler(mActivity, manager.getBlocks(), null);
        }

        if(mFieldHandler!=null && mLinkRequestJson != null){
            mFieldHandler.fillFields(mLinkRequestJson);
        }

        // If there are externalEntitlement, fill them into fields
        if (mExternalEntitlement != null) {
            JsonObject json = GsonUtils.getGson()
                    .toJsonTree(mExternalEntitlement)
                    .getAsJsonObject();
            mFieldHandler.fillFieldsInBlock(json, "external_entitlement", true);
            mExternalEntitlement = null;
        }

        if (mFieldHandler != null && mSavedInstanceState != null) {
            mFieldHandler.restoreInstanceState(mSavedInstanceState);
            mSavedInstanceState = null;
        }

        // Deferred results are replayed only while started. When no form exists they are discarded
        // rather than kept.
        if (mStarted) {
            if (mFieldHandler != null) {
                replayDeferredActivityResults();
            } else {
                purgeDeferredActivityResults();
            }
        }

        if (isResumed() && mFieldHandler != null) {
            mFieldHandler.onResume();
        }

        if (mErrorsToShow != null) {
            setErrors(mErrorsToShow);
            mErrorsToShow = null;
        }

        // With a form, the send button is enabled. With neither a form nor a response, the fields
        // are fetched again.
        if (mFieldHandler != null) {
            getNavigationController().setButtonEnabled(true);
        } else if(mFieldsResponse == null) {
            executeFieldsRequest();
        }
    }

    /**
     * Passes the errors to the field handler, so this needs the form to have been built.
     */
    public void setErrors(List<ValidationError> errors) {
        mFieldHandler.setErrors(errors);
    }

    @Override
    public void setupNavigation() {
        getNavigationController().show();
        getNavigationController()
                .setHeadline(getString(R.string.eos_ms_tickeos_option_group_title_external));
        getNavigationController().updateButton(getString(R.string.eos_ms_btn_send), this);
        // The button starts disabled. recomputeBlockViews enables it once the form exists.
        getNavigationController().setButtonEnabled(false);
    }

    private void showReceiveExternalEntitlementDialog() {
        CustomErrorDialog.build(requireContext(), R.string.eos_ms_error_external_entitlement_msg)
                .setPositiveButton(R.string.eos_ms_dialog_set, (d, w) -> executeFieldsRequest())
                .setNegativeButton(R.string.eos_ms_dialog_cancel, (d, w) -> popBackStackOrFinishActivity())
                .setCancelable(false)
                .show();
    }

    /**
     * Starts a ticket sync through TickeosLibraryInternal, passing renewTickets along with two
     * fixed flags, and returns its boolean result.
     */
    public boolean startTicketSyncService(boolean renewTickets) {
        return TickeosLibraryInternal.syncTickets(getActivity(), renewTickets, false, true);
    }
}
