/*
 * Drives a login screen that also serves as the purchase-confirmation and password-confirmation
 * step of a cart flow. The view model's login type decides which layout setUpUi applies, and the
 * form feeds credentials into the view model's login or forgot-password requests. Text changes in
 * the two inputs gate the login buttons, while onPreLogin and onPostLogin lock and unlock the form
 * around each request through setViewEnabled and updateButtonLoading. A login response reaches
 * onLoginResponseReceived; on a successful session login, onLoginSuccessful notifies the
 * registered listener, posts a fragment result and leaves the screen, or does both, depending on
 * the login type. Registration, web password reset and TConnect server login open other fragments,
 * and native registration returns credentials through onActivityResult, which logs them in
 * directly.
 */
package de.rendavia.mticket.fragment.login

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.rendavia.mticket.BaseCartFragment
import de.rendavia.mticket.FeatureChecker
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.biometric.BiometricConfirmationAccessor
import de.rendavia.mticket.buyticket.login.LoginViewModel
import de.rendavia.mticket.common.FormatUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.ServiceUtils
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.dialog.CustomInfoDialog
import de.rendavia.mticket.fragment.context.CartContextStorage
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionFragment
import de.rendavia.mticket.fragment.web.interaction.RegistrationDoneUrlParser
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment
import de.rendavia.mticket.googlepay.GooglePayAccessor
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.helper.HapticFeedbackHandler
import de.rendavia.mticket.helper.JWTHelper
import de.rendavia.mticket.helper.WindowFlagManagerUtil
import de.rendavia.mticket.model.cartprice.CartPriceResponse
import de.rendavia.mticket.model.login.Authorization
import de.rendavia.mticket.model.payment.Payment
import de.rendavia.mticket.model.tconnect.TConnectServer
import de.rendavia.mticket.peer.storage.StorageRepositoryWrapper
import de.rendavia.mticket.request.password.ForgotPasswordResponseCallback
import de.rendavia.mticket.session.LoginCallback
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiCheckbox
import eos.uptrade.ui_components.EosUiInputPassword
import eos.uptrade.ui_components.EosUiTextInput
import androidx.appcompat.app.AlertDialog
import haf.ApiResult
import haf.Credentials
import haf.ForgotPasswordRequest
import haf.ForgotPasswordResponse
import haf.LoginRequest
import androidx.core.content.ContextCompat
import java.math.BigDecimal
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Serves as its own click, editor-action, TConnect list, biometric and forgot-password callback,
 * so the same instance is handed to views, the adapter, the biometric accessor and the view model;
 * onClick is overloaded, once for views and once for TConnect list items.
 */
class LoginFragment : BaseCartFragment(),
    View.OnClickListener,
    TextView.OnEditorActionListener,
    TConnectListItemCallback,
    BiometricConfirmationCallback,
    ForgotPasswordResponseCallback {

    @Inject
    lateinit var mobileShopSession: MobileShopSession

    @Inject
    lateinit var storageRepository: StorageRepositoryWrapper

    @Inject
    lateinit var sharedPrefsWrapper: SharedPrefsWrapper

    @Inject
    lateinit var viewModelFactoryProvider: MobileShopViewModelFactory

    /**
     * Resolved lazily through the injected factory, so it must not be read before onAttach has run
     * the injection.
     */
    internal val viewModel: LoginViewModel by viewModels { viewModelFactoryProvider }

    /**
     * Optional listener; when it is set, onLoginSuccessful and doAnonymousPurchase notify it and
     * then put the form into the loading state rather than leaving it editable.
     */
    private var mLoginCallback: LoginFinishedListener? = null
    private lateinit var mCheckboxSkipPurchaseConfirmation: EosUiCheckbox
    /**
     * Remembered enabled state of the form; onViewCreated reapplies it, and the username field
     * combines it with mAllowNameChange.
     */
    private var mViewEnabled = true
    private lateinit var mButtonContainer: FrameLayout
    /**
     * Two-part button, hidden at creation; its primary half counts as a login click in onClick,
     * and its second half opens the TConnect server sheet.
     */
    internal lateinit var mButtonLoginNativeAndTConnect: EosUiButton
    internal lateinit var mButtonLoginNative: EosUiButton
    /**
     * Only assigned when setupPurchaseConfirmation swaps in a Google Pay or PayPal button, which
     * is why every use checks isInitialized first.
     */
    private lateinit var mButtonPurchase: View
    private lateinit var mButtonBuyUnregistered: EosUiButton
    private lateinit var mButtonRegister: EosUiButton
    private lateinit var mButtonForgotPassword: EosUiButton
    private lateinit var mOrRegisterDivider: View
    private lateinit var mEditTextInputPassword: EosUiInputPassword
    private lateinit var mEditTextInputUsername: EosUiTextInput
    /**
     * Set to false in both confirmation modes, which keeps the username field disabled even while
     * the rest of the form is enabled.
     */
    private var mAllowNameChange = true
    private var mBuyAnonEnabled = false
    /**
     * Tracking labels that replace the defaults used by onClickLogin and by the forgot-password
     * click; null means the default login-screen labels are tracked.
     */
    private var mTrackLoginButton: String? = null
    private var mTrackForgotPasswordButton: String? = null
    private var mTConnectRecyclerView: RecyclerView? = null
    /**
     * Created in onCreateView and given its content there; the non-null assertions in the click
     * handlers rely on that order.
     */
    private var tConnectBottomSheetDialog: BottomSheetDialog? = null

    /**
     * Built in onCreateView with this fragment as its item callback, so a tapped server arrives at
     * onClick(TConnectDisplayItem).
     */
    internal lateinit var mTConnectAdapter: TConnectServerListAdapter

    @Inject
    lateinit var cartContextStorage: CartContextStorage
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is ignored; the returned view is the layout inflated below.
        super.onCreateView(inflater, container, savedInstanceState)

        mTConnectAdapter = TConnectServerListAdapter(this)

        /*
         * Inflate Views
         */
        val view = inflater.inflate(R.layout.eos_ms_tickeos_fragment_login, container, false) as ViewGroup

        mEditTextInputUsername = view.findViewById(R.id.tickeos_login_email_input)
        // Pre-fills the username with the last attempted one from the preferences, so a returning
        // user usually only has to type the password.
        mEditTextInputUsername.text = sharedPrefsWrapper.getStringPreference(MobileShopPrefKey.LAST_LOGIN_ATTEMPT_USERNAME, "")
        // Both fields share one watcher, so an edit in either one re-evaluates whether the login
        // buttons can be enabled.
        mEditTextInputUsername.getEditText().addTextChangedListener(loginDataTextWatcher)
        mEditTextInputPassword = view.findViewById(R.id.tickeos_login_password_input)
        mEditTextInputPassword.editText.addTextChangedListener(loginDataTextWatcher)

        // listen for "go-next-key"
        mEditTextInputPassword.editText.setOnEditorActionListener(this)
        // The checkbox state is passed to the login request and persisted by saveCheckboxState on
        // each login attempt.
        mCheckboxSkipPurchaseConfirmation = view.findViewById(R.id.tickeos_skip_purchase_confirmation)

        // BUTTONS
        mButtonForgotPassword = view.findViewById(R.id.tickeos_login_forgot_password_button)
        mButtonLoginNative = view.findViewById(R.id.tickeos_login_login_button)
        // Starts disabled; it is enabled by the watcher or by setViewEnabled once both fields hold
        // text. For example, a pre-filled username with an empty password keeps it disabled.
        mButtonLoginNative.setEnabled(false)
        mButtonLoginNative.visibility = View.VISIBLE
        mButtonLoginNative.setOnClickListener(this)
        mButtonBuyUnregistered = view.findViewById(R.id.tickeos_login_buy_unregistered_button)
        mButtonBuyUnregistered.setOnClickListener(this)
        mButtonRegister = view.findViewById(R.id.tickeos_login_register_button)
        mButtonRegister.setOnClickListener(this)
        mOrRegisterDivider = view.findViewById(R.id.tickeos_login_divider)
        mButtonContainer = view.findViewById(R.id.button_container)
        mButtonLoginNativeAndTConnect = view.findViewById(R.id.tickeos_login_login_button_double)
        mButtonLoginNativeAndTConnect.visibility = View.GONE
        // The primary half keeps its own id, eos_ui_button_two_primary, which onClick treats as a
        // login click.
        mButtonLoginNativeAndTConnect.findViewById<View>(R.id.eos_ui_button_two_primary)?.setOnClickListener(this)

        tConnectBottomSheetDialog = BottomSheetDialog(requireContext())
        // The second half only shows the bottom sheet; the login itself starts when a server is
        // picked from the list.
        mButtonLoginNativeAndTConnect.buttonTwo().setOnClickListener {
            tConnectBottomSheetDialog!!.show()
        }

        // The listener is attached only when the backend offers password reset; otherwise the
        // button is hidden and never clickable.
        if (BackendManager.getActiveBackend().hasFeatureForgotPassword()) {
            mButtonForgotPassword.setOnClickListener(this)
        } else {
            mButtonForgotPassword.visibility = View.GONE
        }
        // Hides the register button and its divider together, so no orphan divider remains when
        // registration is off.
        if (!(BackendManager.getActiveBackend().hasFeatureRegistration())) {
            mButtonRegister.visibility = View.GONE
            mOrRegisterDivider.visibility = View.GONE
        }
        // Inflated with the fragment view as parent only for layout parameters (not attached), and
        // then set as the sheet's content.
        val tconnectView = layoutInflater.inflate(R.layout.eos_ms_tickeos_fragment_login_tconnect_bottom_sheet, view, false)
        mTConnectRecyclerView = tconnectView.findViewById(R.id.tconnect_recycler)
        mTConnectRecyclerView?.adapter = mTConnectAdapter
        tConnectBottomSheetDialog!!.setContentView(tconnectView)

        // RESTORE INSTANCE STATE
        if (savedInstanceState != null) {
            // Only finds values when onSaveInstanceState wrote them, which happens only while the
            // fragment was visible.
            restoreTextViewInstanceState(savedInstanceState)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restore view state
        setViewEnabled(mViewEnabled)
        // The login type arrives as a fragment result; a missing entry falls back to LOGIN, and a
        // name that is not a LoginType constant makes valueOf throw IllegalArgumentException.
        setFragmentResultListener("LOGIN_TYPE_REQUEST_KEY") { _, resultBundle ->
            val state = resultBundle.getString("LOGIN_TYPE_BUNDLE_KEY", LoginType.LOGIN.name)
            viewModel.setLoginType(LoginType.valueOf(state))
        }

        // Launched in the fragment's scope but repeated on the view lifecycle, so the collection
        // follows the view rather than the fragment instance.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The collectors stop when the view drops below STARTED and restart on the next
                // start.
                observeViewModel(this)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (isVisible) {
            outState.putString(KEY_USERNAME, mEditTextInputUsername.text.toString().trim { it <= ' ' })
            outState.putString(KEY_PASSWORD, mEditTextInputPassword.text.toString().trim { it <= ' ' })
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs first on resume, matching the deferral that onActivityResult applies while the
        // fragment is not resumed.
        replayDeferredActivityResults()
        Tracking.getTracker().trackPageEvent(context as Activity?, getString(R.string.eos_ms_tickeos_tracking_view_login))
        // Runs on every resume while the type is PURCHASE_CONFIRMATION, so coming back to the
        // screen can show the prompt again.
        if (viewModel.loginType.value === LoginType.PURCHASE_CONFIRMATION) {
            showBiometricPrompt()
        }
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach so the injected fields, including the view model
        // factory, exist as early as possible.
        MainComponentLocator.getMainComponent(context).inject(this)
        super.onAttach(context)
    }

    override fun isAuthenticationRequired(): Boolean {
        // Traced case by case: LOGIN, PURCHASE and PURCHASE_FORCE_REGISTERED give false;
        // PASSWORD_CONFIRMATION, PURCHASE_CONFIRMATION, a null type and any other value give true.
        val loginType: LoginType? = viewModel.loginType.value
        return loginType != LoginType.LOGIN
                && (loginType === LoginType.PASSWORD_CONFIRMATION || (loginType !== LoginType.PURCHASE && loginType !== LoginType.PURCHASE_FORCE_REGISTERED))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!isResumed) {
            // A result that arrives while the fragment is not resumed is deferred, so that no
            // dialog or request starts on a screen that is not in the foreground.
            deferActivityResult(requestCode, resultCode, data)
        } else if (requestCode == REQUEST_REGISTRATION) {
            if (resultCode == Activity.RESULT_OK) {
                val username = data?.getStringExtra("customerUsername")
                val password = data?.getStringExtra("customerPassword")
                // TextUtils.isGraphic needs at least one printable non-space character, so an
                // empty or whitespace-only value skips the automatic login without any message.
                if (username != null
                    && TextUtils.isGraphic(username)
                    && password != null
                    && TextUtils.isGraphic(password)
                ) {
                    // Logs in directly with the new account's credentials, bypassing onLogin, so
                    // no field validation, loading state or checkbox saving happens on this path;
                    // the password goes first in Credentials, as it does in onLogin.
                    viewModel.executeLoginRequest(
                        LoginRequest(Credentials(password, username)),
                        true,
                        true
                    )
                }
            }
        } else {
            // Every other request code, including REQUEST_TCONNECT, is left to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onForgotPasswordResponse(
        response: ApiResult.Response<ForgotPasswordResponse>
    ) {
        // Undoes the loading state and the untouchable window flags that onForgotPasswordNative
        // set before sending the request.
        updateButtonLoading(false)
        WindowFlagManagerUtil.clearWindowFlagsNotTouchable(
            activity
        )
        // Only HTTP 200 shows anything; for any other code the user just sees the loading end.
        if (response.code == HttpURLConnection.HTTP_OK) {
            val message = response.data.message
            when (message) {
                null -> LogCat.e(TAG, "Password reset response has no message")
                else -> showForgotPasswordMessageDialog(message)
            }
        }
    }

    override fun onBiometricAuthenticationSuccessful() {
        // A successful biometric check counts as a completed login without a new login request,
        // and it takes the same exit path as a password login.
        onLoginSuccessful()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only removes the info item from the menu built elsewhere; nothing is inflated here.
        menu.removeItem(R.id.tickeos_main_menu_info)
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only key-down events count, so one Enter press does not fire twice on key down and key
        // up.
        val enterKeyDown = (
                event != null
                        && event.action == KeyEvent.ACTION_DOWN
                        && event.keyCode == KeyEvent.KEYCODE_ENTER
                )

        // If triggered by Buy-Button, simulate button click
        if (actionId == IME_ACTION_ID_CUSTOM || actionId == EditorInfo.IME_ACTION_DONE || enterKeyDown) {
            // The swapped-in purchase button is tried first, then the native login button; a
            // disabled button ignores the key, for example while a request is running.
            if (::mButtonPurchase.isInitialized) {
                if (mButtonPurchase.isEnabled) {
                    onClick(mButtonPurchase)
                }
            }
            if (mButtonLoginNative.isEnabled) {
                onClick(mButtonLoginNative)
            }
            // The action is consumed even when neither button was enabled.
            return true
        }
        return false
    }

    override fun onClick(v: View) {
        LogCat.w(TAG, "onClick")
        val id = v.id
        // Trimmed like the login input, but used only to pre-fill the forgot-password dialog.
        val user = mEditTextInputUsername.text.toString().trim { it <= ' ' }
        // All four ids start a login: BUTTON_ID_PAYPAL is assigned to the PayPal button in
        // setupPurchaseConfirmation, and the Google Pay button calls onClickLogin through its own
        // listener instead.
        if (id == R.id.btn_login
            || id == BUTTON_ID_PAYPAL
            || id == R.id.tickeos_login_login_button
            || id == R.id.eos_ui_button_two_primary
        ) {
            onClickLogin()
        } else if (id == R.id.tickeos_login_forgot_password_button) {
            if (mTrackForgotPasswordButton != null) {
                Tracking.getTracker().trackButtonEvent(mTrackForgotPasswordButton)
            } else {
                Tracking.getTracker().trackButtonEvent(
                    getString(R.string.eos_ms_tickeos_tracking_login_button_forgot_password)
                )
            }
            // The backend decides between the web reset flow and the native dialog.
            if (BackendManager.getActiveBackend().usesWebviewForgotPassword()) {
                onForgotPasswordWebview()
            } else {
                onForgotPasswordNative(user)
            }
        } else if (id == R.id.tickeos_login_buy_unregistered_button) {
            // Locks the form before the cart is marked anonymous, so no further input arrives
            // while the purchase continues.
            onPreLogin()
            doAnonymousPurchase()
        } else if (id == R.id.tickeos_login_register_button) {
            showRegistrationFragment()
        }
    }

    override fun onClick(server: TConnectDisplayItem) {
        // The sheet is dismissed before navigating, so it does not stay on top of the TConnect
        // browser.
        tConnectBottomSheetDialog!!.dismiss()
        startTConnectFragment(server.tConnectServer)
    }

    /**
     * Updates the UI for login states.
     */
    internal fun setUpUi(loginState: LoginType?) {
        // A null or unlisted type leaves the UI unchanged.
        when (loginState) {
            LoginType.LOGIN -> setupLogin()
            LoginType.PURCHASE -> setupPurchase(true)
            LoginType.PURCHASE_FORCE_REGISTERED -> setupPurchase(false)
            LoginType.PASSWORD_CONFIRMATION -> setupPasswordConfirmation()
            LoginType.PURCHASE_CONFIRMATION -> setupPurchaseConfirmation()
            else -> {}
        }
    }

    fun setLoginCallback(callback: LoginFinishedListener?) {
        mLoginCallback = callback
    }

    ///////////////////////////////////////////////////////////////////////////
    // Internal
    ///////////////////////////////////////////////////////////////////////////
    private val loginDataTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Re-evaluated on every keystroke, so clearing either field disables both login
            // buttons at once.
            setLoginButtonEnabled(isEmailAndPasswordFilled)
        }

        override fun afterTextChanged(s: Editable) {}
    }

    private val isEmailAndPasswordFilled: Boolean
        /**
         * Checks if the user can login.
         * @return True if the login button can be activated, false otherwise.
         */
        get() = !TextUtils.isEmpty(mEditTextInputPassword.editText.text)
                && !TextUtils.isEmpty(mEditTextInputUsername.editText.text)

    /**
     * Enables or disables both login buttons.
     */
    private fun setLoginButtonEnabled(clickable: Boolean) {
        // Both login buttons always share one enabled state, whichever of them is visible.
        mButtonLoginNative.setEnabled(clickable)
        mButtonLoginNativeAndTConnect.setEnabled(clickable)
    }

    private fun doAnonymousPurchase() {
        // Sets the anonymous flag on a copy of the cart context and writes the copy back, so later
        // readers of the storage see the flag.
        val cartContext = cartContextStorage.getCartContext().copy()
        cartContext.cartPriceRequestBody.cart.isAnonymousConfirmed = true
        cartContextStorage.setCartContext(cartContext)
        // With a listener, the listener carries on the flow and the form stays in the loading
        // state.
        if (mLoginCallback != null) {
            mLoginCallback!!.onLoginSkippedForAnonymousPurchase()
            onPreLogin()
        }
        // For every type except PURCHASE the screen reports LOGIN_UNREGISTERED to the caller
        // through the fragment result and then leaves; under PURCHASE it stays for the listener.
        if (viewModel.loginType.value !== LoginType.PURCHASE) {
            val result = Bundle()
            result.putString(
                "LOGIN_RESULT_BUNDLE_KEY",
                "LOGIN_UNREGISTERED"
            )
            eosFragmentManager.fragmentManager.setFragmentResult("LOGIN_RESULT_REQUEST_KEY", result)
            popBackStackOrFinishActivity()
        }
    }

    /**
     * @return The text for the buy button
     */
    private fun getBuyButtonText(response: CartPriceResponse?, payment: Payment): String {
        // Checked in order: a payment with an additional step gets the confirm text, and a missing
        // response or cart gets the short buy text.
        return if (payment.hasAdditionalStep()) {
            getString(R.string.eos_ms_login_btn_confirm)
        } else if (response == null || response.cart == null) {
            getString(R.string.eos_ms_login_btn_buy_short)
        } else {
            val cart = response.cart
            // compareTo ignores scale, so 0.00 counts as zero, whereas equals would not match
            // BigDecimal.ZERO.
            if (cart.totalPrice.compareTo(BigDecimal.ZERO) == 0) {
                // A zero total paid only with credits is a validation rather than a purchase, and
                // gets its own label.
                if (globalCartContext.hasOnlyCredits()) {
                    getString(R.string.eos_ms_login_btn_buy_validate)
                } else {
                    getString(R.string.eos_ms_login_btn_buy_price_zero)
                }
            } else {
                // The fee's total price wins when present; for example, a cart total of 12.50 with
                // a fee total of 13.00 shows 13.00 in the buy-for text.
                val formatPrice = if (payment.hasFee() && payment.fee?.hasTotalPrice() == true) {
                    FormatUtils.formatPrice(payment.fee?.totalPrice, cart.currency)
                } else {
                    FormatUtils.formatPrice(cart.totalPrice, cart.currency)
                }
                val buyText = getString(R.string.eos_ms_login_btn_buy_for)
                String.format(buyText, formatPrice)
            }
        }
    }

    private fun hideRegisterButtons() {
        mButtonBuyUnregistered.visibility = View.GONE
        mButtonRegister.visibility = View.GONE
    }

    private fun hideVirtualKeyboard() {
        val imm = mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the password field's window token; HIDE_NOT_ALWAYS leaves a keyboard that the user
        // opened explicitly.
        imm.hideSoftInputFromWindow(mEditTextInputPassword.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private val isAnonPurchasable: Boolean
        private get() {
            // All three checks must pass: the backend feature, an anonymous type other than
            // "none", and a cart that allows anonymous purchase.
            if (!BackendManager.getActiveBackend().hasFeatureAnonymousPurchase()) return false
            if ("none" == ServiceUtils.getAnonymousType(mActivity)) return false
            if (!globalCartContext.cartPriceRequestBody.cart.isAnonPurchaseable()) return false
            return true
        }

    private fun isUsernameAndPasswordValid(username: String?, password: String?): Boolean {
        // Check if username is entered
        val userValid = !username.isNullOrEmpty()
        if (!userValid) {
            mEditTextInputUsername.error = (mActivity.resources.getString(R.string.eos_ms_field_required))
        }

        // Check if password is entered
        if (password.isNullOrEmpty()) {
            mEditTextInputPassword.error = (mActivity.resources.getString(R.string.eos_ms_field_required))
        } else if (userValid) {
            return true
        }
        return false
    }

    private fun onClickLogin() {
        if (mTrackLoginButton != null) {
            Tracking.getTracker().trackButtonEvent(mTrackLoginButton)
        } else {
            Tracking.getTracker().trackButtonEvent(
                getString(
                    R.string.eos_ms_tickeos_tracking_login_button_login
                )
            )
        }
        // Trimmed in the same way as onSaveInstanceState, so surrounding spaces never reach the
        // request.
        val user = mEditTextInputUsername.text.toString().trim { it <= ' ' }
        val pass = mEditTextInputPassword.text.toString().trim { it <= ' ' }
        onLogin(user, pass, mCheckboxSkipPurchaseConfirmation.isChecked)
    }

    /**
     * Shows a dialog to enter the username for the forgot password request.
     * The dialog's input is pre-filled with the given username.
     * @param preDefinedUsername The email in the login fragment. Will pre-fill the dialog's email input.
     */
    private fun onForgotPasswordNative(preDefinedUsername: String?) {
        val inflater = requireActivity().layoutInflater
        val alertDialogLayout = inflater.inflate(R.layout.eos_ms_dialog_forgot_password, null)
        val editTextInputUsername = alertDialogLayout.findViewById<EosUiTextInput>(R.id.forgotpassword_username)
        // Pre-fills only a non-empty username and places the cursor after it.
        if (editTextInputUsername != null && preDefinedUsername != null && preDefinedUsername.isNotEmpty()) {
            editTextInputUsername.text = preDefinedUsername
            editTextInputUsername.editText?.setSelection(preDefinedUsername.length)
        }
        val builder = AlertDialog.Builder(
            requireContext()
        )
        builder.setView(alertDialogLayout)
        // Null listeners here, combined with the positive button listener set after show(), mean
        // the positive button no longer closes the dialog by itself, so an empty input can show an
        // error instead.
        builder.setPositiveButton(R.string.eos_ms_dialog_set, null)
        builder.setNegativeButton(R.string.eos_ms_dialog_cancel, null)
        val dialog = builder.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            if (editTextInputUsername != null) {
                // Not trimmed, unlike the login fields; any non-empty text, even spaces, is sent.
                val forgotPasswordUsername = editTextInputUsername.text.toString()
                if (forgotPasswordUsername.isNotEmpty()) {
                    dialog.dismiss()
                    // The window stays untouchable and the buttons stay loading until
                    // onForgotPasswordResponse clears both.
                    WindowFlagManagerUtil.setWindowFlagsNotTouchable(activity)
                    updateButtonLoading(true)
                    // The fragment itself is the response callback, so the result arrives at
                    // onForgotPasswordResponse.
                    viewModel.executeForgotPasswordRequest(ForgotPasswordRequest(forgotPasswordUsername), this@LoginFragment)
                } else {
                    editTextInputUsername.error = getString(R.string.eos_ms_field_required)
                }
            }
        }
        // Puts the keyboard focus into the dialog's input with the cursor at the end.
        editTextInputUsername?.editText?.let { EosViewUtils.setKeyboardFocusAndCursorToEnd(it) }
    }

    /**
     * Forgot password via web view.
     */
    private fun onForgotPasswordWebview() {
        // Both URLs come from the active backend; the browser fragment receives the done URL,
        // which presumably ends the flow when it is reached.
        val urlToLoad = BackendManager.getActiveBackend().getWebviewForgotPasswordUrl()
        val urlDone = BackendManager.getActiveBackend().getWebviewForgotPasswordDoneUrl()
        val title = getString(R.string.eos_ms_password_reset_title)
        val fragment = BrowserInteractionFragment(
            urlToLoad,
            urlDone,
            null,
            title,
            false
        )
        eosFragmentManager.performFragmentTransaction(fragment, "BrowserInteractionFragment")
    }

    /**
     * Starts the authentication request, if the inputs are valid.
     * @param username The username
     * @param password The password
     * @param skipPurchaseConfirmation boolean
     */
    private fun onLogin(username: String, password: String, skipPurchaseConfirmation: Boolean) {
        // Order: validate, lock the form, show loading, persist the checkbox, hide the keyboard,
        // then send the request; an invalid input returns before anything is locked.
        if (!isUsernameAndPasswordValid(username, password)) return
        setViewEnabled(false)
        updateButtonLoading(true)
        saveCheckboxState(skipPurchaseConfirmation)
        hideVirtualKeyboard()
        viewModel.executeLoginRequest(
            LoginRequest(Credentials(password, username)),
            skipPurchaseConfirmation
        )
    }

    /**
     * Branches on the HTTP code of the response; a null status is ignored.
     */
    internal fun onLoginResponseReceived(status: LoginViewModel.LoginStatus?) {
        if (status != null) {
            when (status.responseResult.code) {
                HttpURLConnection.HTTP_OK -> {
                    val userMail = status.username

                    // The response's authorization data is converted into domain objects before
                    // the session login.
                    val authorizations = status.responseResult.data.authorizations.map { Authorization.fromDto(it) }

                    // The session login is asynchronous; the form stays locked until one of the
                    // callbacks runs onPostLogin.
                    mobileShopSession.asyncLogin(userMail, authorizations, status.rememberLogin, object : LoginCallback {
                        override fun onLoginSuccess() {
                            if (BackendManager.getActiveBackend().hasFeatureSkipPurchaseConfirmation()) {
                                // In PURCHASE_CONFIRMATION mode, onLoginSuccessful overwrites this
                                // with the checkbox value right after, because it runs later.
                                mobileShopSession.setPurchaseConfirmation(true)
                            }
                            // Unlocks the form before the exit path, which may lock it again if a
                            // listener is set.
                            onPostLogin()
                            onLoginSuccessful()
                        }

                        override fun onLoginError(throwable: Throwable) {
                            onPostLogin()
                            // The dialog appears only while resumed; otherwise the error ends
                            // silently apart from the unlock.
                            if (isResumed) {
                                CustomErrorDialog.build(requireContext(), R.string.eos_ms_tickeos_xixo_login_error).show()
                            }
                        }
                    })
                }
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    LogCat.w(TAG, "onUserAuthentificationWrong")
                    // A 401 gives haptic error feedback, unlocks the form and shows the backend's
                    // message, if there is one.
                    HapticFeedbackHandler.performErrorFeedback(view)
                    onPostLogin()
                    onWrongAuth(status.responseResult.data.message)
                }
                else -> {
                    onPostLogin()
                    if (isResumed) {
                        // Any other code shows the backend's message, or the generic unknown-error
                        // text when the message is null.
                        CustomErrorDialog.build(requireContext(), status.responseResult.data.message ?: getString(R.string.eos_ms_error_unknown_error_occured)).show()
                    }
                }
            }
        }
    }

    private fun onLoginSuccessful() {
        // The checkbox decides purchase confirmation only in PURCHASE_CONFIRMATION mode, for both
        // password and biometric logins.
        if (viewModel.loginType.value === LoginType.PURCHASE_CONFIRMATION) {
            mobileShopSession.setPurchaseConfirmation(mCheckboxSkipPurchaseConfirmation.isChecked)
        }
        // With a listener, the listener takes over and the form goes back into the loading state.
        if (mLoginCallback != null) {
            mLoginCallback!!.onLoginFinished()
            onPreLogin()
        }
        // PURCHASE and PURCHASE_FORCE_REGISTERED keep the screen open; every other type posts
        // LOGIN_SUCCESS to the caller and leaves.
        if (viewModel.loginType.value !== LoginType.PURCHASE
            && viewModel.loginType.value !== LoginType.PURCHASE_FORCE_REGISTERED
        ) {
            val result = Bundle()
            result.putString(
                "LOGIN_RESULT_BUNDLE_KEY",
                "LOGIN_SUCCESS"
            )
            eosFragmentManager.fragmentManager.setFragmentResult("LOGIN_RESULT_REQUEST_KEY", result)
            popBackStackOrFinishActivity()
        }
    }

    /**
     * Is called after the authentication response is not waiting anymore.
     * All Views are updated in here.
     */
    internal fun onPostLogin() {
        // Skipped when the fragment is detached, since the shared preferences and the views need a
        // context.
        if (context != null) {
            // Clears the last ticket sync marker before syncing the storage at the end.
            sharedPrefsWrapper.removePreference(MobileShopPrefKey.LAST_TICKET_SYNC)
            setViewEnabled(true)
            updateButtonLoading(false)
            // Re-enables the navigation button along with the form.
            navigationController.setButtonEnabled(true)
            storageRepository.syncStorage()
        }
    }

    /**
     * Disables the inputs and shows the loading state of the login buttons.
     */
    private fun onPreLogin() {
        // The counterpart of onPostLogin for the flows that move on without waiting for a response
        // here.
        setViewEnabled(false)
        updateButtonLoading(true)
    }

    /**
     * Shows the login response error dialog.
     * @param title The error message
     */
    private fun onWrongAuth(title: String?) {
        // A null message shows no dialog, so a 401 without a message gives only haptic feedback.
        if (title != null) {
            CustomErrorDialog.build(
                requireContext(),
                title
            )
                .show()
        }
    }

    /**
     * Restore the usernames and passwords in their EditTexts.
     * @param savedInstanceState The bundle to the saved instance state.
     */
    private fun restoreTextViewInstanceState(savedInstanceState: Bundle) {
        val mail = savedInstanceState.getString(KEY_USERNAME)
        val pass = savedInstanceState.getString(KEY_PASSWORD)
        // Each restored value gets the cursor placed at its end.
        if (mail != null) {
            mEditTextInputUsername.text = mail
            mEditTextInputUsername.editText?.setSelection(mail.length)
        }
        if (pass != null) {
            mEditTextInputPassword.text = pass
            mEditTextInputPassword.editText?.setSelection(pass.length)
        }
    }

    /**
     * Saves the checkbox state persistent in the sharedPrefs.
     *
     * @param state
     * The state of the checkbox.
     */
    private fun saveCheckboxState(state: Boolean) {
        // Written on every login attempt, before the result is known.
        sharedPrefsWrapper.putBooleanPreference(MobileShopPrefKey.CHECKBOX_LOGIN, state)
    }

    private fun setAllowNameChange(enabled: Boolean) {
        mAllowNameChange = enabled
        // The username field is enabled only when the form is enabled and name changes are
        // allowed.
        mEditTextInputUsername.setEnabled(mViewEnabled && mAllowNameChange)
    }

    private fun setBuyAnonEnabled(enabled: Boolean) {
        mBuyAnonEnabled = enabled
        // Only hides the button; this method never makes it visible again.
        if (!mBuyAnonEnabled) {
            mButtonBuyUnregistered.visibility = View.GONE
        }
    }

    private fun setTrackForgotPasswordButton(trackForgotPasswordButton: String?) {
        this.mTrackForgotPasswordButton = trackForgotPasswordButton
    }

    private fun setTrackLoginButton(trackLoginButton: String?) {
        this.mTrackLoginButton = trackLoginButton
    }

    private fun setViewEnabled(viewEnabled: Boolean) {
        mViewEnabled = viewEnabled
        // The username field follows both flags; the other inputs follow only viewEnabled.
        mEditTextInputUsername.setEnabled(mViewEnabled && mAllowNameChange)
        mEditTextInputPassword.setEnabled(mViewEnabled)
        mCheckboxSkipPurchaseConfirmation.setEnabled(mViewEnabled)
        // The swapped-in purchase button exists only after setupPurchaseConfirmation replaced the
        // native one.
        if (::mButtonPurchase.isInitialized) {
            mButtonPurchase.isEnabled = mViewEnabled
        }
        // The login buttons follow the field content rather than viewEnabled; their loading state
        // comes from updateButtonLoading.
        setLoginButtonEnabled(isEmailAndPasswordFilled)
        mButtonBuyUnregistered.setEnabled(mViewEnabled)
        mButtonForgotPassword.setEnabled(mViewEnabled)
        mTConnectRecyclerView?.setEnabled(mViewEnabled)
    }

    private fun setupLogin() {
        setBuyAnonEnabled(false)
        mButtonLoginNative.isClickable = true
        navigationController.setHeadline(getString(R.string.eos_ms_headline_login))
        // Plain login hides the navigation bar and disables anonymous purchase.
        navigationController.hide()
    }

    private fun setupPasswordConfirmation() {
        // Password confirmation tracks clicks under its own labels and locks the username, so only
        // the password can be entered.
        setTrackLoginButton(getString(R.string.eos_ms_tickeos_tracking_password_confirmation_button_confirm_password))
        setTrackForgotPasswordButton(getString(R.string.eos_ms_tickeos_tracking_password_confirmation_button_forgot_password))
        setBuyAnonEnabled(false)
        setAllowNameChange(false)
        hideRegisterButtons()
        mCheckboxSkipPurchaseConfirmation.visibility = View.GONE
        mOrRegisterDivider.visibility = View.GONE
        mButtonLoginNative.text = getString(R.string.eos_ms_login_btn_confirm)
        navigationController.setHeadline(R.string.eos_ms_tickeos_title_fingerprint_enable)
    }

    private fun setupPurchase(anonymousAllowed: Boolean) {
        // Anonymous purchase needs both the caller's permission (true only for PURCHASE) and
        // isAnonPurchasable.
        setBuyAnonEnabled(anonymousAllowed && isAnonPurchasable)
        navigationController.setHeadline(R.string.eos_ms_headline_login)
    }

    private fun setupPurchaseConfirmation() {
        navigationController.setHeadline(mActivity.resources.getString(R.string.eos_ms_headline_confirm))
        setTrackLoginButton(getString(R.string.eos_ms_tickeos_tracking_purchase_confirmation_login_button_buy))
        setTrackForgotPasswordButton(getString(R.string.eos_ms_tickeos_tracking_purchase_confirmation_login_button_forgot_password))
        setBuyAnonEnabled(false)
        setAllowNameChange(false)
        hideRegisterButtons()
        // Payment and price both come from the current cart context; a null payment leaves the
        // native button's text and visibility as they are.
        val payment = getCartContextProvider().getCartContext().payment
        val priceResponse = getCartContextProvider().getCartContext().cartPriceResponse
        if (payment != null) {
            // Matched by payment id for Google Pay, and by payment type for PayPal below.
            if (payment.id == "logpay_wallet_google_pay") {
                // The Google Pay button replaces the native one only when isAvailable reports
                // Available and the accessor is ready to pay; otherwise the native button keeps its
                // current text.
                val googleAccessor = GooglePayAccessor.getInstance()
                // The Google Pay button replaces the native one only when it is available and
                // ready to pay; otherwise the native button keeps its current text.
                if (googleAccessor.isAvailable(requireContext())
                    .status == FeatureChecker.AVAILABLE && googleAccessor.isReadyToPay
                ) {
                    mButtonContainer.removeAllViews()
                    // Inflated without attaching, then added by hand after the container was
                    // cleared.
                    mButtonPurchase = layoutInflater.inflate(
                        R.layout.eos_ms_buy_with_googlepay_button,
                        mButtonContainer,
                        false
                    )
                    // Calls onClickLogin directly, so it does not need a login id in onClick.
                    mButtonPurchase.setOnClickListener {
                        onClickLogin()
                    }
                    mButtonContainer.addView(mButtonPurchase)
                    mButtonContainer.visibility = View.VISIBLE
                    mButtonLoginNative.visibility = View.GONE
                }
            } else if (payment.type == "paypal") {
                val context = context
                // PayPal buttons appear only when the payment's needed features are available;
                // otherwise the native button stays as it is.
                if (context != null && FeatureChecker.isAvailable(context, payment.neededFeatures)
                        .status == FeatureChecker.AVAILABLE
                ) {
                    mButtonContainer.removeAllViews()
                    if (payment.isStored) {
                        // Inflating with attach set to true returns the container, so the button
                        // is looked up by its own id.
                        mButtonPurchase = layoutInflater.inflate(
                            R.layout.eos_ms_tickeos_button_paypal_buy, mButtonContainer, true
                        ).findViewById(R.id.btn_paypal_buy)
                    } else {
                        mButtonPurchase = layoutInflater.inflate(
                            R.layout.eos_ms_tickeos_button_paypal_proceed, mButtonContainer, true
                        ).findViewById(R.id.btn_paypal_proceed)
                    }
                    // own id, so that onClick handles this button as a login click
                    mButtonPurchase.id = BUTTON_ID_PAYPAL
                    mButtonContainer.visibility = View.VISIBLE
                    mButtonPurchase.setOnClickListener(this)
                    mButtonLoginNative.visibility = View.GONE
                }
            } else {
                // Every other payment keeps the native button with a text from getBuyButtonText.
                mButtonLoginNative.text = getBuyButtonText(priceResponse, payment)
                mButtonLoginNative.visibility = View.VISIBLE
                mButtonLoginNative.isClickable = true
            }
        }
        // Labels the keyboard action with the short buy text under IME_ACTION_ID_CUSTOM, which
        // onEditorAction accepts.
        mEditTextInputPassword.editText.setImeActionLabel(
            resources.getString(
                R.string.eos_ms_login_btn_buy_short
            ), IME_ACTION_ID_CUSTOM
        )
        mEditTextInputPassword.editText.setOnEditorActionListener(this)
        mCheckboxSkipPurchaseConfirmation.visibility = View.VISIBLE
        // Looks the divider up again on the root view rather than using mOrRegisterDivider.
        requireView().findViewById<View>(R.id.tickeos_login_divider).visibility = View.GONE
    }

    /**
     * Shows the biometric prompt. Only, if the permission is given, there was a successful login
     * and the user didn't decline the prompt in the past.
     */
    private fun showBiometricPrompt() {
        // The fingerprint preference counts as on when it was never set.
        val fingerPrintActive = sharedPrefsWrapper.getBooleanPreference(
            MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION,
            true
        )
        // All four conditions must hold: fingerprint permission, the preference, the backend
        // feature and a long-lasting JWT.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.USE_FINGERPRINT
            ) == PackageManager.PERMISSION_GRANTED
            && fingerPrintActive && BackendManager.getActiveBackend().hasFeatureFingerprint()
            && JWTHelper.isJWTLongLasting(context)
        ) {
            // The fragment is passed in twice, as both callbacks, so success arrives at
            // onBiometricAuthenticationSuccessful.
            val biometricConfirmationAccessor = BiometricConfirmationAccessor(
                activity, this, this
            )
            // Nothing is shown when the device cannot authenticate; the user then continues with
            // the password.
            if (biometricConfirmationAccessor.canAuthenticate()) {
                biometricConfirmationAccessor.showBiometricPrompt()
            }
        }
    }

    /**
     * Shows the forgot password message, which is returned from the backend.
     * @param message The message to show
     */
    private fun showForgotPasswordMessageDialog(message: String?) {
        // A null message shows nothing.
        message?.let { CustomInfoDialog.build(requireContext(), it).show() }
    }

    /**
     * Starts the registration fragment to create a new user.
     */
    private fun showRegistrationFragment() {
        Tracking.getTracker().trackButtonEvent(
            getString(
                R.string.eos_ms_tickeos_tracking_login_button_sign_up
            )
        )
        hideVirtualKeyboard()
        val fragment: Fragment
        // The web registration ends at a done URL built from the registration URL and the
        // backend's done URL.
        if (BackendManager.getActiveBackend().usesWebviewRegistration()) {
            val title = getString(R.string.eos_ms_headline_register)
            fragment = BrowserInteractionFragment(
                BackendManager.getActiveBackend().getWebviewRegistrationUrl(),
                RegistrationDoneUrlParser.getDoneURLWithPath(
                    BackendManager.getActiveBackend()
                        .getWebviewRegistrationUrl(),
                    BackendManager.getActiveBackend().getWebviewRegistrationDoneUrl()
                ),
                "",
                title,
                false,
                false,
                getString(R.string.eos_ms_tickeos_tracking_view_browser_register)
            )
            eosFragmentManager.performFragmentTransaction(
                fragment,
                "BrowserInteractionFragment"
            )
        } else {
            fragment = CustomerDataFragment()
            // The target with REQUEST_REGISTRATION routes the new account's credentials back to
            // onActivityResult.
            fragment.setTargetFragment(this, REQUEST_REGISTRATION)
            eosFragmentManager.performFragmentTransaction(
                fragment,
                "CustomerDataFragment"
            )
        }
    }

    private fun startTConnectFragment(tConnectServer: TConnectServer) {
        val title = getString(R.string.eos_ms_headline_login)
        val fragment = TConnectBrowserFragment(
            tConnectServer,
            title
        )
        // REQUEST_TCONNECT results are not handled in onActivityResult here and go to the base
        // class.
        fragment.setTargetFragment(this, REQUEST_TCONNECT)
        startFragment(fragment, null)
    }

    private fun updateButtonLoading(show: Boolean) {
        // Both login buttons always show the same loading state.
        mButtonLoginNative.isLoading = show
        mButtonLoginNativeAndTConnect.isLoading = show
    }

    companion object {
        const val TAG = "LoginFragment"
        /**
         * Both bundle keys are prefixed with the fully qualified class name.
         */
        private val KEY_USERNAME: String = LoginFragment::class.java.name + ".username"
        private val KEY_PASSWORD: String = LoginFragment::class.java.name + ".password"
        /**
         * Must match between setImeActionLabel in setupPurchaseConfirmation and the check in
         * onEditorAction.
         */
        private const val IME_ACTION_ID_CUSTOM = 101
        /**
         * Assigned as the view id of the PayPal button, so onClick treats a tap on it as a login
         * click.
         */
        private const val BUTTON_ID_PAYPAL = 4321

        /**
         * Request codes for Fragment startForResult
         */
        const val REQUEST_REGISTRATION = 30
        const val REQUEST_TCONNECT = 31
        const val REQUEST_FIRST_SUB = 32
    }
}
