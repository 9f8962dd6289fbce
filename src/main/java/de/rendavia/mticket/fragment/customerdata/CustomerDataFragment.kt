/*
 * Shows an editable customer-data form built from layout blocks that the view model delivers, and
 * sends the entered values back through the same view model. onCreate collects the view model's
 * flows while the fragment is started. A customer-data event stores the response and calls
 * recomputeBlockViews, which rebuilds the views, creates a GeneralFieldHandler and reapplies saved
 * input, deferred activity results and pending validation errors. onPause snapshots the field
 * values into mCustomerDataSendRequestJson, so onCreateView can rebuild the form without fetching
 * again. The layoutFieldsInitializing flag is raised around programmatic fills so that
 * onFieldValueChanged does not mark the data as unsaved.
 */
package de.rendavia.mticket.fragment.customerdata

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import de.rendavia.mticket.BaseFragment
import de.rendavia.mticket.ContactDataLoader
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.PermissionUtils
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.dialog.CustomInfoDialog
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.model.customer.CustomerDataFieldsResponse
import de.rendavia.mticket.model.customer.CustomerDataSaveResponse
import de.rendavia.mticket.model.price.LayoutFieldIdentification
import de.rendavia.mticket.model.price.ValidationError
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.view.FieldHandler
import de.rendavia.mticket.view.FieldIdentifier
import de.rendavia.mticket.view.GeneralFieldHandler
import de.rendavia.mticket.view.LayoutBlockManager
import de.rendavia.mticket.view.LayoutFieldManager
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory
import de.tickeos.mobile.android.R

import haf.Event
import com.google.gson.JsonObject

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * One instance handles clicks for both the navigation button and the fill-with-contact block,
 * receives field change callbacks, and acts as the back-press listener that onStart registers with
 * the activity.
 */
class CustomerDataFragment : BaseFragment, View.OnClickListener, LayoutFieldManager.OnFieldValueChangedListener, TickeosActivity.OnBackPressedListener {

    @Inject
    lateinit var mobileShopSession: MobileShopSession

    @Inject
    lateinit var viewModelFactoryProvider: MobileShopViewModelFactory

    /**
     * Created lazily through the injected factory, so it must not be touched before onAttach has
     * run the injection.
     */
    private val viewModel: CustomerDataViewModel by viewModels { viewModelFactoryProvider }

    // Flag indicating whether layout fields are in a programmatically initialization process.
    // During this time field changes must not mark the data as unsaved
    private var layoutFieldsInitializing = false

    /**
     * Set only in onFieldValueChanged, and only for authenticated sessions outside programmatic
     * initialization; while true, a back press opens the save dialog instead of leaving.
     */
    private var userMustSave = false
    /**
     * Chosen in setupNavigation according to the auth type, and sent as a button event when the
     * navigation button is clicked.
     */
    private var mTrackingKey: String = ""
    /**
     * Errors passed through the arguments; the first recomputeBlockViews call applies them and
     * then clears them, so they are shown only once.
     */
    private var mErrorsToShow: List<ValidationError>? = null
    /**
     * Non-null once the field values have been read from the UI; recomputeBlockViews refills a new
     * handler from it, and onContactDataReceived clears it so contact data is not overwritten.
     */
    private var mCustomerDataSendRequestJson: JsonObject? = null
    private lateinit var mScrollView: ScrollView
    private lateinit var mInflationArea: LinearLayout
    /**
     * Stays null until customer data arrives and recomputeBlockViews builds it, which is why most
     * callers check it first.
     */
    private var mFieldHandler: FieldHandler? = null
    /**
     * Last customer-data response; onCreateView requests data only while this is null.
     */
    internal var mCustomerData : CustomerDataFieldsResponse? = null

    constructor() : super() {
        initArguments()
    }

    /**
     * The account errors go into the arguments bundle under KEY_VALIDATION_ERRORS, and onCreate
     * reads them back, so they survive fragment recreation.
     */
    constructor(accountErrors: List<ValidationError>) : super() {
        initArguments().putParcelableArrayList(KEY_VALIDATION_ERRORS, ArrayList(accountErrors))
    }

    /**
     * The snapshot is dropped first, so the rebuilt form starts without old input; the rebuild
     * must come before the fill because it creates the handler that the fill writes into.
     */
    override fun onContactDataReceived(contactData: HashMap<String, String>) {
        mCustomerDataSendRequestJson = null
        recomputeBlockViews()
        fillContactData(contactData)
    }

    /**
     * Returns an empty JsonObject when no handler exists; the flag stays raised while values are
     * read, so change callbacks fired during the read do not count as user edits.
     */
    private fun createDataSendRequestJson(): JsonObject {
        val json = JsonObject()
        if (mFieldHandler != null) {
            layoutFieldsInitializing = true
            mFieldHandler!!.putFieldValues(json, false, false)
            layoutFieldsInitializing = false
        }
        return json
    }

    /**
     * Sends only when the handler reports no local errors; otherwise the scroll view is moved to
     * an error field and nothing is sent.
     */
    private fun executeCustomerDataSendRequest() {
        if (mFieldHandler != null) {
            if (mFieldHandler?.hasLocalErrors(true) == false) {
                // Kept in the field so that a rebuild after recreation can restore exactly what
                // was sent.
                mCustomerDataSendRequestJson = createDataSendRequestJson()
                viewModel.sendCustomerData(mCustomerDataSendRequestJson)
            } else {
                EosViewUtils.scrollToErrorField(mFieldHandler!!, mScrollView)
            }
        }
    }

    /**
     * Gson turns the map into a JsonObject, whose entries fill the "customer" block under the
     * initialization flag; then the phone is applied, and the photo is applied once for each of
     * the three identifiers in IDENTS_PHOTO.
     */
    private fun fillContactData(map: HashMap<String, String>) {
        val json = GsonUtils.getGson().toJsonTree(map).getAsJsonObject()
        layoutFieldsInitializing = true
        mFieldHandler?.fillFieldsInBlock(json, "customer", true)
        layoutFieldsInitializing = false
        ContactDataLoader.applyPhone(map, mFieldHandler!!)
        for (ident in IDENTS_PHOTO) {
            ContactDataLoader.applyPhoto(map, mFieldHandler!!, ident)
        }
    }

    /**
     * The sign-up success event is tracked only for sessions that are not registered and
     * authenticated; the fragment is closed first, then RESULT_OK is delivered with the
     * credentials as extras.
     */
    internal fun finishCustomerDataFragment(username: String?, password: String?) {
        if (context != null && !mobileShopSession.isRegisteredAndAuthenticated()) {
            Tracking.getTracker().trackButtonEvent(getString(R.string.eos_ms_tickeos_tracking_sign_up_success_done))
        }

        popBackStackOrFinishActivity()

        val intent = Intent()
        intent.putExtra(ARG_USERNAME, username)
        intent.putExtra(ARG_PASSWORD, password)
        deliverResult(Activity.RESULT_OK, intent)
    }

    /**
     * Removes the info item from the menu; the provider is bound to the view lifecycle, so it goes
     * away with the view and acts only while that view is at least STARTED.
     */
    private fun hideMenuItems() {
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.removeItem(R.id.tickeos_main_menu_info)
            }

            override fun onPrepareMenu(menu: Menu) =
                Unit

            override fun onMenuItemSelected(menuItem: MenuItem) = true

            override fun onMenuClosed(menu: Menu) =
                Unit
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    /**
     * The flag is raised for the whole rebuild so that refilling fields does not set userMustSave.
     * If mCustomerData is null, no views are rebuilt and the existing handler is kept.
     */
    internal fun recomputeBlockViews() {
        layoutFieldsInitializing = true
        mCustomerData?.let { customerData ->
            mInflationArea.removeAllViews()
            val layoutBlockManager = LayoutBlockManager(this, mInflationArea, false)
            // The contact block is added only when the session is not registered and
            // authenticated, the active backend supports filling with contact data, and contacts
            // permission is already granted.
            if (!mobileShopSession.isRegisteredAndAuthenticated()) {
                // add special block for private session only
                if (BackendManager.getActiveBackend().hasFeatureFillWithContactData()) {
                    if (PermissionUtils.hasContactsPermission(activity)) {
                        val v = LayoutInflater.from(activity)
                                .inflate(R.layout.eos_ms_tickeos_block_fillwithcontact,
                                mInflationArea, false)
                        v.findViewById<View>(R.id.tickeos_fillwithcontact).setOnClickListener(this)
                        mInflationArea.addView(v)
                    }
                }
            }
            layoutBlockManager.addBlocks(customerData.layoutBlocks)
            // Each rebuild replaces the handler, so any state held only in the old handler is lost
            // unless it was captured in the snapshot.
            mFieldHandler = GeneralFieldHandler(mActivity, layoutBlockManager.blocks, null, this)
        }
        if (mFieldHandler != null) {
            // Restores the values the user entered before the view was torn down.
            if (mCustomerDataSendRequestJson != null) {
                if (mFieldHandler != null) {
                    mFieldHandler!!.fillFields(mCustomerDataSendRequestJson)
                }
            }
        }

        // Activity results that arrived without a handler are replayed once a handler exists; if
        // there is still none, they are purged.
        if (mFieldHandler != null) {
            replayDeferredActivityResults()
        } else {
            purgeDeferredActivityResults()
        }

        // If the fragment is already resumed, onResume will not run for this new handler, so its
        // resume work is done here.
        if (isResumed && mFieldHandler != null) {
            mFieldHandler!!.onResume()
            requestRequiredPermissionsNow()
        }

        if (mErrorsToShow != null) {
            setErrors(mErrorsToShow!!)
            mErrorsToShow = null
        }

        // Keeps the button enabled and the hint visible across a rebuild while unsaved changes
        // exist.
        if (mFieldHandler != null && userMustSave) {
            navigationController.setButtonEnabled(true)
            navigationController.setBottomNavigationHint(getString(R.string.eos_ms_customer_data_hint_text))
        }

        layoutFieldsInitializing = false
    }

    /**
     * Nothing is shown when the message is null; the dialog cannot be cancelled, so the fragment
     * finishes only through the positive button.
     */
    internal fun showCustomerInfoMessage(response: CustomerDataSaveResponse) {
        val text = response.message
        if (text != null) {
            CustomInfoDialog.build(requireContext(), text)
                    .setPositiveButton(R.string.eos_ms_dialog_set) { dialog, _ ->
                        dialog.dismiss()
                        finishCustomerDataFragment(response.username, response.password)
                    }
                    .setCancelable(false)
                    .show()
        }
    }

    /**
     * This screen opens without an authenticated session, since it also serves sign-up.
     */
    override fun isAuthenticationRequired() = false

    /**
     * Asks for the permission at once only while resumed; otherwise onResume or
     * recomputeBlockViews makes the request later.
     */
    override fun notifyFieldPermissionRequired(permission: String) {
        super.notifyFieldPermissionRequired(permission)
        if (isResumed) {
            requestRequiredPermissionsNow()
        }
    }

    /**
     * With no handler yet, the result is deferred and super is not called; recomputeBlockViews
     * replays or purges it later.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (mFieldHandler == null) {
            // results may arrive before the FieldHandler exists; defer them until it does
            deferActivityResult(requestCode, resultCode, data)
        } else {
            mFieldHandler!!.onActivityResult(requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    /**
     * Returns true to consume the back press only when the unsaved-changes dialog is shown; its
     * negative button leaves without saving, and its positive button runs the normal send path.
     */
    override fun onBackPressed(): Boolean {
        if (activity != null) {
            val currentFocus = requireActivity().currentFocus
            currentFocus?.clearFocus()
        }

        if (isVisible) {
            // check if the user has to save data first
            if (userMustSave) {
                val dialog = CustomInfoDialog.build(mActivity, R.string.eos_ms_customer_data_save_dialog_text)
                        .setPositiveButton(R.string.eos_ms_button_save) { dialog, _ ->
                            dialog.dismiss()
                            executeCustomerDataSendRequest()
                        }
                        .setNegativeButton(R.string.eos_ms_customer_data_save_dialog_button_dismiss) {_,_ ->
                            popBackStackOrFinishActivity()
                        }
                        .setNeutralButton(null, null)
                        .setCancelable(false)

                dialog.show()
                return true
            }
        }

        return false
    }

    /**
     * The contact block is matched by its id; any other view is treated as the navigation button,
     * which tracks mTrackingKey and sends the data.
     */
    override fun onClick(v: View) {
        if (activity != null) {
            if (requireActivity().currentFocus != null) {
                val currentFocus = requireActivity().currentFocus
                currentFocus?.clearFocus()
            }
        }

        if (v.id == R.id.tickeos_fillwithcontact) {
            startContactPicker()
        } else {
            Tracking.getTracker().trackButtonEvent(mTrackingKey)
            executeCustomerDataSendRequest()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Reads back the errors stored by the second constructor.
            mErrorsToShow = args.getParcelableArrayList(KEY_VALIDATION_ERRORS)
        }
        // Each flow has its own child coroutine, so one suspended collect does not block the
        // others; all of them stop below STARTED and restart when started again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.customerData.collect { event ->
                        // each event is handled only once
                        if (event.hasContent()) {
                            val response = event.content
                            // Clearing the content marks the event as consumed, so a restart of
                            // collection does not rebuild the form a second time.
                            event.content = null
                            if (response != null) {
                                mCustomerData = response
                                recomputeBlockViews()
                            }
                        }
                    }
                }
                launch {
                    // This flow carries plain responses, not events, and null values are ignored.
                    // Server validation errors take priority; with none, a blank message finishes
                    // at once, and any other message is shown first.
                    viewModel.customerDataSend.collect {
                        it?.let { response ->
                            if (response.errors.isNotEmpty()) {
                                setErrors(response.errors)
                            } else {
                                if (response.message.isNullOrBlank()) {
                                    finishCustomerDataFragment(response.username, response.password)
                                } else {
                                    showCustomerInfoMessage(response)
                                }
                            }
                        }
                    }
                }
                launch {
                    viewModel.error.collect { event ->
                        if (event.hasContent()) {
                            val error = event.content
                            event.content = null
                            // Any load error closes the fragment once the dialog is confirmed.
                            CustomErrorDialog.build(requireContext(), error)
                                .setPositiveButton(R.string.eos_ms_dialog_set) { _, _ ->
                                    // close fragment on error
                                    popBackStackOrFinishActivity()
                                }.show()
                        }
                    }
                }
                launch {
                    viewModel.errorCustomerDataSend.collect { event ->
                        if (event.hasContent()) {
                            val error = event.content
                            event.content = null
                            // Wraps the exception in an HttpResponseStatus so that the shared
                            // onError handling can present it.
                            val httpResponseStatus = HttpResponseStatus()
                            httpResponseStatus.setException(error)
                            httpResponseStatus.setServerMessage(error.localizedMessage)
                            onError(httpResponseStatus)
                        }
                    }
                }
                launch {
                    viewModel.loading.collect {
                        // Any nonzero value shows the button as loading; only zero hides it.
                        val showLoading = it != 0
                        navigationController.setButtonLoading(showLoading)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.eos_ms_fragment_customerdata, container, false)
        // The views must be found before recomputeBlockViews uses mInflationArea and mScrollView.
        mScrollView = root.findViewById(R.id.tickeos_account_scrollview)
        mInflationArea = root.findViewById(R.id.tickeos_account_inflation_area)
        hideMenuItems()

        // recreate the view if the request json was already read from the user interface, otherwise
        // this will be done when the customer data arrives
        if (mCustomerDataSendRequestJson != null) {
            recomputeBlockViews()
        } else {
            // Data is fetched only when none is cached; otherwise the form is built when a
            // customer-data event arrives.
            if (mCustomerData == null) {
                viewModel.getCustomerData()
            }
        }

        return root
    }

    override fun onDestroy() {
        // Clears the hint set for unsaved changes so that it does not remain on the shared
        // navigation bar.
        navigationController.setBottomNavigationHint("")
        super.onDestroy()
    }

    /**
     * Forwarded only when a handler exists; otherwise the result is ignored.
     */
    override fun onFieldActivityResult(fieldIdentifier: FieldIdentifier, requestCode: Int, resultCode: Int, data: Intent) {
        if (mFieldHandler != null) {
            mFieldHandler!!.onFieldActivityResult(fieldIdentifier, requestCode, resultCode, data)
        }
    }

    /**
     * The button is enabled on every change, even during initialization, but only user edits in an
     * authenticated session set userMustSave and show the hint.
     */
    override fun onFieldValueChanged(layoutFieldView: LayoutFieldManager) {
        navigationController.setButtonEnabled(true)

        // authenticated users have to save changed data first
        if (!layoutFieldsInitializing && mobileShopSession.isAuthenticated()) {
            userMustSave = true
            navigationController.setBottomNavigationHint(getString(R.string.eos_ms_customer_data_hint_text))
        }
    }

    override fun onPause() {
        super.onPause()
        // Snapshot read on every pause, so that onCreateView and recomputeBlockViews can restore
        // the input later.
        mCustomerDataSendRequestJson = createDataSendRequestJson()
    }

    /**
     * For each entry where the camera permission was granted, capture starts on every photo field
     * found; for example, permissions [CAMERA] with results [PERMISSION_GRANTED] starts capture on
     * each of the three IDENTS_PHOTO fields that resolve to a profile-image view. Super is called
     * for every request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            CAMERA_PERMISSION_REQUEST_CODE -> {
                LogCat.v("CustomerDataFragment", "CameraPermissionResult RequestCode: $requestCode")
                var i = 0
                val length = permissions.size

                while (i < length) {
                    if (permissions[i] == CAMERA_PERMISSION && grantResults[i] == CAMERA_PERMISSION_GRANTED) {
                        for (ident in IDENTS_PHOTO) {
                            val viewTypeProfileImage = ContactDataLoader.getViewTypeProfileImage(mFieldHandler!!, ident)
                            viewTypeProfileImage?.startImageCapture()
                        }
                    }
                    i++
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Resume work runs only once a handler exists; before that, recomputeBlockViews does it
        // when the handler is created.
        if (mFieldHandler != null) {
            mFieldHandler!!.onResume()
            requestRequiredPermissionsNow()
        }

        if (context != null) {
            // Tracks the customer-data page for registered, authenticated sessions and the
            // registration page for all others.
            if (mobileShopSession.isRegisteredAndAuthenticated()) {
                Tracking.getTracker().trackPageEvent(context as Activity, getString(R.string.eos_ms_tickeos_tracking_view_customer_data))
            } else {
                Tracking.getTracker().trackPageEvent(context as Activity, getString(R.string.eos_ms_tickeos_tracking_view_native_register))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered on every start so that back presses reach onBackPressed while this fragment
        // is shown.
        mActivity.setLocalOnBackPressedListener(this)
    }

    /**
     * Hands the errors to the handler and scrolls to an error field; without a handler, the call
     * does nothing.
     */
    fun setErrors(errors: List<ValidationError>) {
        if (mFieldHandler != null) {
            mFieldHandler!!.setErrors(errors)
        }
        // Without a field handler there is no field to scroll to.
        mFieldHandler?.let { EosViewUtils.scrollToErrorField(it, mScrollView) }
    }

    /**
     * A registered auth type gets the headline, button label and tracking key for saving data; any
     * other type gets the sign-up versions. The hint is cleared in both cases.
     */
    override fun setupNavigation() {
        navigationController.show()

        val headline: String
        val buttonCaption: String

        if (mobileShopSession.isCurrentAuthTypeRegistered()) {
            headline = getString(R.string.eos_ms_customer_data_logged_in_title)
            buttonCaption = getString(R.string.eos_ms_change_sign)
            mTrackingKey = getString(R.string.eos_ms_tickeos_tracking_customer_data_save)
        } else {
            headline = getString(R.string.eos_ms_customer_data_title)
            buttonCaption = getString(R.string.eos_ms_sign_up)
            mTrackingKey = getString(R.string.eos_ms_tickeos_tracking_sign_up_save)
        }

        navigationController.setHeadline(headline)
        navigationController.updateButton(buttonCaption, this)
        navigationController.setBottomNavigationHint("")
    }

    companion object {
        const val TAG = "CustomerDataFragment"

        private const val CAMERA_PERMISSION_REQUEST_CODE = 12
        private const val CAMERA_PERMISSION = Manifest.permission.CAMERA
        private const val CAMERA_PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED // 0

        /**
         * Shared by the second constructor, which writes it, and onCreate, which reads it.
         */
        const val KEY_VALIDATION_ERRORS = "errors"

        /**
         * Result extra keys for the customer's credentials
         */
        const val ARG_USERNAME = "customerUsername"
        const val ARG_PASSWORD = "customerPassword"

        /**
         * Photo fields may appear under any of these three block/field pairs; fillContactData and
         * the camera permission result try every one of them.
         */
        private val IDENTS_PHOTO = arrayOf<LayoutFieldIdentification>(FieldIdentifier(null, "customer_photo", "photo"), FieldIdentifier(null, "customer", "photo"), FieldIdentifier(null, "fields", "photo"))

    }
}
