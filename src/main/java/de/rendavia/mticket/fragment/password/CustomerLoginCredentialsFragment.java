/*
 * Lets a signed-in user edit their login credentials through a form whose fields come from the
 * server. Each onStart fetches the field layout, inflates its blocks into the container made in
 * onCreateView and builds a field handler over them. The first user edit marks the form unsaved,
 * enables the save button and shows a hint. Saving, from the button or from the back-press dialog,
 * posts the field values. The save response leads to a success dialog, inline field errors or an
 * error dialog, and a LOGOUT next action from the server also logs the user out and leaves the
 * screen.
 */
package de.rendavia.mticket.fragment.password;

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
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.helper.WindowFlagManagerUtil;
import de.rendavia.mticket.model.password.CustomerLoginCredentialsFieldsResponse;
import de.rendavia.mticket.model.password.CustomerLoginCredentialsSaveResponse;
import de.rendavia.mticket.model.product.BaseLayoutBlock;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.password.CustomerLoginCredentialsFieldsRequest;
import de.rendavia.mticket.request.password.CustomerLoginCredentialsSaveRequest;
import de.rendavia.mticket.session.LoggingLogoutCallback;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.GeneralFieldHandler;
import de.rendavia.mticket.view.LayoutBlockManager;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.tickeos.mobile.android.R;

import com.google.gson.JsonObject;
import androidx.core.view.MenuProvider;
import haf.RequestResult;
import haf.RequestTask;

import java.util.List;

/**
 * Receives navigation button clicks (registered in setupNavigation), edits to the server-built
 * fields, and back presses routed through the activity.
 */
public class CustomerLoginCredentialsFragment extends BaseFragment implements View.OnClickListener, LayoutFieldManager.OnFieldValueChangedListener, TickeosActivity.OnBackPressedListener
{
    /**
     * Used both as the log tag and as the tag given to every RequestTask this fragment starts.
     */
    public static final String TAG = "CustomerLoginCredentialsFragment";

    private LinearLayout mInflationArea;
    private LayoutBlockManager mLayoutBlockManager;

    /**
     * Stays null until the first successful fields response, so a save attempted before that does
     * nothing.
     */
    private FieldHandler mFieldHandler;
    /**
     * Set to true only by a user edit in onFieldValueChanged; it decides whether a back press asks
     * to save first.
     */
    private boolean userMustSave;
    /**
     * True while blocks are being inflated, so change callbacks fired during setup are not taken
     * as user edits.
     */
    private boolean layoutFieldsInitializing;

    /**
     * Handles the fields response that fills the form; a non-OK status shows an error dialog whose
     * button leaves the screen.
     */
    private final RequestTask.RequestTaskListener<CustomerLoginCredentialsFieldsResponse> mPasswordChangeFieldsListener = new RequestTask.RequestTaskListener<CustomerLoginCredentialsFieldsResponse>()
    {
        @Override
        public void onRequestResult(RequestResult<CustomerLoginCredentialsFieldsResponse> result)
        {
            // Results that arrive after the fragment is no longer visible are dropped, so no
            // navigation or view work runs without a shown view.
            if (isVisible())
            {
                getNavigationController().setButtonEnabled(true);

                // After a reload with edits already made, the save button and unsaved hint are
                // restored, because executeFieldsRequest cleared the hint.
                if (userMustSave)
                {
                    getNavigationController().setButtonEnabled(true);
                    getNavigationController().setBottomNavigationHint(getString(R.string.eos_ms_customer_data_hint_text));
                }

                final BaseHttpResponse response = result.response;
                if (response != null)
                {
                    final HttpResponseStatus status = response.getHttpResponseStatus();

                    if (status.getStatusCode() == HttpResponseStatus.OK)
                    {
                        // On an OK status, result.data is used without a null check.
                        inflateLayoutBlocks(result.data.getLayoutBlocks());
                    }
                    else
                    {
                        CustomErrorDialog.build(mActivity, status).setPositiveButton(R.string.eos_ms_dialog_set, (dialog, which) -> popBackStackOrFinishActivity()).show();
                    }
                }
                else
                {
                    LogCat.e(TAG, "onRequestResult: reponse object is null");
                }
            }
        }

        @Override
        public void onAuthRequired()
        {

        }
    };

    /**
     * Handles the save response: it undoes the UI lock from executeSaveRequest, reports the
     * outcome and applies any server-requested logout.
     */
    private final RequestTask.RequestTaskListener<CustomerLoginCredentialsSaveResponse> mPasswordChangeSaveListener = new RequestTask.RequestTaskListener<CustomerLoginCredentialsSaveResponse>()
    {
        @Override
        public void onRequestResult(RequestResult<CustomerLoginCredentialsSaveResponse> result)
        {
            final BaseHttpResponse response = result.response;

            // The touch lock and disabled button are undone only while visible; the logout check
            // further down still runs when the fragment is hidden.
            if (isVisible())
            {
                WindowFlagManagerUtil.clearWindowFlagsNotTouchable(getActivity());
                getNavigationController().setButtonEnabled(true);
            }

            // With no response at all, the result is only logged and no dialog is shown.
            if (response == null)
            {
                LogCat.e(TAG, "onRequestResult: password change reponse is null");
                return;
            }

            final HttpResponseStatus status = response.getHttpResponseStatus();

            // Without parsed data, only the HTTP status is left to describe the failure.
            if (result.data == null)
            {
                CustomErrorDialog.build(mActivity, status).show();
                return;
            }

            final CustomerLoginCredentialsSaveResponse responseWrapper = result.data;

            boolean showedDialog = false;
            if (isVisible())
            {
                // The server's message replaces the default success text when present, and a
                // returned username is stored in the session.
                if (status.getStatusCode() == HttpResponseStatus.OK && !responseWrapper.hasErrors())
                {
                    String responseMessage = getString(R.string.eos_ms_passwordchange_saved_successful_msg);

                    if (responseWrapper.hasMessage())
                    {
                        responseMessage = responseWrapper.getMessage();
                    }

                    if (responseWrapper.hasUsername())
                    {
                        MainComponentLocator.getMainComponent(mActivity).getSession().saveUsername(responseWrapper.getUsername());
                    }

                    // The dialog cannot be cancelled, so the user must confirm it, which leaves
                    // the screen.
                    CustomInfoDialog.build(requireContext(), responseMessage).setPositiveButton(R.string.eos_ms_dialog_set, (dialog, which) -> popBackStackOrFinishActivity()).setCancelable(false).show();

                    showedDialog = true;
                }
                else if (mFieldHandler != null && responseWrapper.hasErrors())
                {
                    mFieldHandler.setErrors(responseWrapper.getErrors());
                }
                else
                {
                    CustomErrorDialog.build(mActivity, status).show();
                }
            }

            // the server may demand a logout, e.g. after the login credentials changed
            if (responseWrapper.getNextAction() != null && "LOGOUT".equalsIgnoreCase(responseWrapper.getNextAction().getAction()))
            {
                LogCat.w(TAG, "Logout requested by server!");

                logoutUser();
                // When a success dialog is open, its button already leaves the screen; otherwise
                // the screen is left here directly.
                if (!showedDialog)
                {
                    popBackStackOrFinishActivity();
                }
            }
        }

        @Override
        public void onAuthRequired()
        {
            LogCat.w(TAG, "onAuthRequired");
        }

        // Logs out only when the current auth type is registered; other sessions are left
        // untouched.
        private void logoutUser()
        {
            final MobileShopSession session = MainComponentLocator.getMainComponent(requireContext()).getSession();

            if (session.isCurrentAuthTypeRegistered())
            {
                session.logout(true, new LoggingLogoutCallback());
            }
        }
    };

    @Override
    public boolean isAuthenticationRequired()
    {
        return true;
    }

    /**
     * Starts the request with the listener that receives its result, and returns the running task.
     */
    private <T> RequestTask<T> executeRequest(BaseHttpRequest<T> request, RequestTask.RequestTaskListener<T> listener)
    {
        final RequestTask<T> requestTask = new RequestTask<>(listener);
        requestTask.start(request, TAG);
        return requestTask;
    }

    private void executeFieldsRequest()
    {
        // The button stays disabled while fields load; the fields listener enables it again.
        getNavigationController().setButtonEnabled(false);
        getNavigationController().setBottomNavigationHint("");
        executeRequest(new CustomerLoginCredentialsFieldsRequest(mActivity), mPasswordChangeFieldsListener);
    }

    private void executeSaveRequest()
    {
        // Aborts when the form has not been built yet or the handler reports local errors.
        if (mFieldHandler == null || mFieldHandler.hasLocalErrors(true))
        {
            return;
        }

        getNavigationController().setButtonEnabled(false);
        // Touches are blocked while the save is in flight so fields cannot change; the save
        // listener clears the flags again.
        WindowFlagManagerUtil.setWindowFlagsNotTouchable(getActivity());
        getNavigationController().setBottomNavigationHint("");

        final JsonObject postData = new JsonObject();
        mFieldHandler.putFieldValues(postData, false, false);

        // the field values contain credentials and are not logged
        LogCat.v(TAG, "executeSaveRequest()");

        executeRequest(new CustomerLoginCredentialsSaveRequest(mActivity, postData), mPasswordChangeSaveListener);
    }

    /**
     * The manager is cleared first, so each reload on onStart replaces the blocks instead of
     * appending to them.
     */
    private void inflateLayoutBlocks(List<BaseLayoutBlock> blocks)
    {
        layoutFieldsInitializing = true;

        mLayoutBlockManager.clear();
        if (blocks == null)
        {
            LogCat.e(TAG, "Server returning invalid response");
            return;
        }

        mLayoutBlockManager.addBlocks(blocks);
        // A new handler is built over the freshly added blocks, with this fragment as the change
        // listener.
        mFieldHandler = new GeneralFieldHandler(mActivity, mLayoutBlockManager.getBlocks(), null, this);

        layoutFieldsInitializing = false;
    }

    @Override
    public void onClick(View v)
    {
        // The focused field loses focus before executeSaveRequest reads the field values.
        View focus = getActivity().getCurrentFocus();
        if (focus != null)
        {
            focus.clearFocus();
        }
        executeSaveRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.eos_ms_fragment_passwordchange, container, false);

        mInflationArea = (LinearLayout) rootView.findViewById(R.id.tickeos_passwordchange_inflation_area);
        // The block manager exists only after the view is created; the fields request starts in
        // onStart, which runs after this.
        mLayoutBlockManager = new LayoutBlockManager(this, mInflationArea, false);
        return rootView;
    }

    @Override
    public void onFieldValueChanged(LayoutFieldManager field)
    {
        if (!layoutFieldsInitializing)
        {
            userMustSave = true;
            getNavigationController().setButtonEnabled(true);
            getNavigationController().setBottomNavigationHint(getString(R.string.eos_ms_customer_data_hint_text));
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Fields are fetched again on every start, and the fragment registers for back presses so
        // onBackPressed is asked first.
        executeFieldsRequest();
        mActivity.setLocalOnBackPressedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        removeMenuItems();
    }

    private void removeMenuItems()
    {
        // The provider follows the view lifecycle and removes the info item from the activity menu
        // while this view is at least STARTED.
        requireActivity().addMenuProvider(new MenuProvider()
        {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater)
            {
                menu.removeItem(R.id.tickeos_main_menu_info);
            }

            @Override
            public void onMenuClosed(Menu menu)
            {

            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem)
            {
                return true;
            }

            @Override
            public void onPrepareMenu(Menu menu)
            {

            }
        }, getViewLifecycleOwner(), Lifecycle.State.STARTED);
    }

    @Override
    public boolean onBackPressed()
    {
        // With unsaved edits, the back press is consumed and a dialog offers to save or discard;
        // discarding leaves without saving.
        if (this.isVisible() && userMustSave)
        {
            CustomInfoDialog.build(mActivity, R.string.eos_ms_customer_data_save_dialog_text).setPositiveButton(R.string.eos_ms_button_save, (dialog, which) -> {
                dialog.dismiss();
                View focus = getActivity().getCurrentFocus();
                if (focus != null)
                {
                    focus.clearFocus();
                }
                // Saving from the dialog takes the same path as the button, including the local
                // error check that may leave the user on the form.
                executeSaveRequest();
            }).setNegativeButton(R.string.eos_ms_customer_data_save_dialog_button_dismiss, (dialog, which) -> popBackStackOrFinishActivity()).setCancelable(false).show();
            return true;
        }
        // Returning false lets the activity handle the back press normally.
        return false;
    }

    @Override
    public void setupNavigation()
    {
        // The save button starts disabled with no hint; it is enabled after the fields load or
        // when the user edits a field.
        getNavigationController().show();
        getNavigationController().setHeadline(R.string.eos_ms_headline_passwordchange);
        getNavigationController().updateButton(getString(R.string.eos_ms_button_save), this);
        getNavigationController().setButtonEnabled(false);
        getNavigationController().setBottomNavigationHint("");
    }
}
