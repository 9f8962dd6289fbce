package de.rendavia.mticket.session

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.reflect.TypeToken
import de.rendavia.mticket.LogoutCallback
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.backend.structure.Backend
import de.rendavia.mticket.buyticket.payment.QuickCheckoutPaymentRepository
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.model.login.Authorization
import de.rendavia.mticket.sharedprefs.DynamicContentRequiredListener
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper
import de.rendavia.mticket.shortcut.ApplicationShortcutHandler
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.utils.CoDispatchers
import de.rendavia.mticket.xixo.XiXoAccessor
import de.rendavia.mticket.xixo.XiXoCallback
import de.tickeos.mobile.android.R
import haf.LoginRequestHandler
import haf.TimeProvider
import dagger.Lazy
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class MobileShopSession(
    private val context: Context,
    private val sharedPreferences: SharedPrefsWrapper,
    private val logoutHandler: Lazy<LoginRequestHandler>,
    private val logoutHelper: Lazy<LogoutHelper>,
    private val timeProvider: TimeProvider,
    private val coDispatchers: CoDispatchers,
    private val quickCheckoutPaymentRepository: QuickCheckoutPaymentRepository
) {

    /** Reset in deleteCredentials()*/
    private var sConfirmedPurchase: Boolean? = null

    /** This is not cleared on logout. */
    private val sDynamicContentRequiredListener = CopyOnWriteArraySet<DynamicContentRequiredListener>()

    /**
     * A single listener slot. Setting a new one replaces the old, and null removes it.
     */
    private var sOnSessionChangedListener: OnSessionChangedListener? = null

    /**
     * Indicates the current type of authentication.
     *
     * It's loaded from shared preferences as a flow.
     * All other properties should be derived from this flow to ensure that the authType == NONE for all other properties if the backend doesn't support the current authType.
     *
     * If no auth type is saved, it is set to NONE.
     */
    val authTypeAsFlow = sharedPreferences
        .stringPreferenceAsFlow(MobileShopPrefKey.AUTH_TYPE, null)
        .map { convertAuthType(it) }

    /**
     * If a user is currently authenticated.
     */
    val isAuthenticatedAsFlow = authTypeAsFlow.map {
        // This reads the authorization list and the token from preferences only when the auth type
        // emits. A change to the token or authorization alone does not emit a new value.
        when (it) {
            MobileShopAuthType.AUTHORIZATION -> authorization.isNotEmpty()
            // Any stored token counts, even an empty string, because only the key's presence is
            // checked.
            MobileShopAuthType.TCONNECT -> tConnectAccessToken != null
            else -> false
        }
    }

    /**
     * If the user is currently registered as AUTHORIZATION or TCONNECT.
     */
    val isCurrentAuthTypeRegisteredAsFlow = authTypeAsFlow.map {
        it == MobileShopAuthType.AUTHORIZATION || it == MobileShopAuthType.TCONNECT
    }

    /**
     * If the user is currently authenticated as AUTHORIZATION or TCONNECT.
     */
    val isRegisteredAndAuthenticatedAsFlow = combine(isCurrentAuthTypeRegisteredAsFlow, isAuthenticatedAsFlow) { left, right ->
        left && right
    }

    /**
     * Indicates the current type of authentication.
     *
     * It's read from shared preferences on every access.
     * The value that can be loaded may differ from the shared preferences value, e.g. if the backend doesn't support the auth type anymore.
     * The shared preferences value gets updated automatically if the backend doesn't support the stored auth type.
     *
     * If no auth type is saved, it is set to NONE.
     */
    val authType: MobileShopAuthType
        get() {
            // Every read runs convertAuthType, so a read can itself log out or clear credentials
            // when the active backend no longer supports the stored type.
            val prefValue = sharedPreferences.getStringPreference(MobileShopPrefKey.AUTH_TYPE, null)
            return convertAuthType(prefValue)
        }

    val username: String?
        get() = sharedPreferences.getStringPreference(MobileShopPrefKey.CUSTOMER_USERNAME, null)

    fun saveUsername(username: String) {
        sharedPreferences.putStringPreference(MobileShopPrefKey.CUSTOMER_USERNAME, username)
    }

    /**
     * Presence of the key separates "never stored" (null) from a stored value. The empty default
     * is used only when the key exists.
     */
    val tconnectUsername: String?
        get() = if (sharedPreferences.containsPreference(MobileShopPrefKey.TCONNECT_USERNAME)) {
            sharedPreferences.getStringPreference(MobileShopPrefKey.TCONNECT_USERNAME, "")
        } else {
            null
        }

    val tconnectFirstname: String?
        @SuppressLint("unused")
        get() = if (sharedPreferences.containsPreference(MobileShopPrefKey.TCONNECT_FIRST_NAME)) {
            sharedPreferences.getStringPreference(MobileShopPrefKey.TCONNECT_FIRST_NAME, "")
        } else {
            null
        }

    val tconnectLastname: String?
        @SuppressLint("unused")
        get() = if (sharedPreferences.containsPreference(MobileShopPrefKey.TCONNECT_LAST_NAME)) {
            sharedPreferences.getStringPreference(MobileShopPrefKey.TCONNECT_LAST_NAME, "")
        } else {
            null
        }

    val tConnectAccessToken: String?
        get() = if (sharedPreferences.containsPreference(MobileShopPrefKey.TCONNECT_ACCESS_TOKEN)) {
            sharedPreferences.getStringPreference(MobileShopPrefKey.TCONNECT_ACCESS_TOKEN, "")
        } else {
            null
        }

    val authorization: List<Authorization>
        get() = loadAuthorization()

    private fun callOnSessionChangedListenersOnUserLoggedIn() {
        sOnSessionChangedListener?.onUserLoggedIn()
    }

    private fun callOnSessionChangedListenersOnUserLoggedOut() {
        sOnSessionChangedListener?.onUserLoggedOut()
    }

    /**
     * Converts a [String] to a [MobileShopAuthType].
     *
     * If the active backend doesn't support the auth type anymore, the user is logged out or the credentials are removed.
     * @param value The auth type to be converted.
     * @return The converted auth type and [MobileShopAuthType.NONE] if conversion is not possible.
     */
    private fun convertAuthType(value: String?): MobileShopAuthType {
        if (value == null) {
            return MobileShopAuthType.NONE
        }

        // If the stored type is no longer supported, the logout below runs asynchronously, but
        // NONE is returned at once, so callers never see the unsupported type.
        val activeBackend = BackendManager.getActiveBackend()
        val authType = MobileShopAuthType.fromName(value)
        return when {
            hasLoginTypeChanged(authType, activeBackend) -> {
                this.logout(true, LoggingLogoutCallback())
                MobileShopAuthType.NONE
            }
            // This compares the raw stored string, not the converted enum, because this legacy
            // value is matched by its text. Only the credentials are cleared here; there is no
            // backend logout request.
            value == LEGACY_TYPE_ANONYMOUS && !activeBackend.hasFeatureAnonymousPurchase() -> {
                this.deleteCredentials()
                MobileShopAuthType.NONE
            }
            else -> authType
        }
    }

    /**
     * Checks if the currently [authType] is no longer supported by the current backend.
     * @param authType The type of authentication to check.
     * @param backend The backend to check.
     * @return If the authentication is no longer supported.
     */
    private fun hasLoginTypeChanged(authType: MobileShopAuthType, backend: Backend): Boolean {
        // && binds tighter than ||, so each auth type is checked only against its own backend
        // feature.
        return authType == MobileShopAuthType.AUTHORIZATION && !backend.hasFeatureNativeLogin()
                || authType == MobileShopAuthType.TCONNECT && !backend.hasFeatureTickeosConnect()
    }

    /**
     * Removes all login related preferences in the session manger.
     */
    private fun deleteCredentials() {
        // This writes NONE rather than removing the key, so later reads get a non-null value.
        saveAuthType(MobileShopAuthType.NONE)
        sharedPreferences.removePreference(MobileShopPrefKey.TCONNECT_ACCESS_TOKEN)
        sharedPreferences.removePreference(MobileShopPrefKey.TCONNECT_USERNAME)
        sharedPreferences.removePreference(MobileShopPrefKey.TCONNECT_FIRST_NAME)
        sharedPreferences.removePreference(MobileShopPrefKey.TCONNECT_LAST_NAME)
        sharedPreferences.removePreference(MobileShopPrefKey.CUSTOMER_PASSWORD)
        sharedPreferences.removePreference(MobileShopPrefKey.AUTHORIZATION)
        updateNetworkAuthorizations()
        sharedPreferences.removePreference(MobileShopPrefKey.LAST_TICKET_SYNC)
        sharedPreferences.removePreference(MobileShopPrefKey.CUSTOMER_LOGIN_TIMESTAMP)
        sharedPreferences.removePreference(MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA)
        sharedPreferences.removePreference(MobileShopPrefKey.UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL)
        sharedPreferences.removePreference(MobileShopPrefKey.SHOW_VALIDITY_HINT)
        sharedPreferences.removePreference(MobileShopPrefKey.CUSTOMER_USERNAME)
        // true clears both the in-memory flag and the stored preference.
        revokePurchaseConfirmation(true) // logout

        // Remove ticket shortcut and the locally stored default payment
        ApplicationShortcutHandler.removeTicketShortcut(context)
        quickCheckoutPaymentRepository.deleteLocalDefaultPaymentId()


        // Reset the dynamic content requirement.
        setIsDynamicContentRequired(false)
    }

    private fun executeLogoutRequest(callback: LogoutCallback) {

        // Each call gets a new scope that nothing else references or cancels, so the logout
        // finishes even if the caller goes away.
        CoroutineScope(coDispatchers.io).launch {
            try {
                // A failed request goes to the catch below. The local logout runs for a response
                // with any status, and the credentials below are still removed.
                logoutHandler.get().logout()
                logoutHelper.get().executeLogout()
            } catch (e: Throwable) {
                LogCat.stackTrace(TAG, e)
                logoutHelper.get().executeLogout()
                // Even if the request failed, the local logout is still executed.
            }

            // Remove certain customer Data
            deleteCredentials()
            XiXoAccessor.notifyAuthenticationChanged()

            // The callback and the session listener run on the main thread, and only after the
            // credentials are gone and XiXo has been notified.
            withContext(coDispatchers.main) {
                callback.onLogoutComplete()
                callOnSessionChangedListenersOnUserLoggedOut()
            }
        }
    }


    /**
     * Tries to logout the user from the backend and removes all customer information from this
     * application.
     *
     *
     * If the forced attribute is set, the next step is executed even if there is an error with
     * the previous one. Otherwise the error is passed to [LogoutCallback.onLogoutError].
     *
     * @param forced
     * If true: The next steps are executed if there is an error with the
     * previous one.
     * @param callback Notified when the logout completed or failed.
     */
    fun logout(forced: Boolean, callback: LogoutCallback) {
        // forced only decides what happens when XiXo's prepareLogout fails. Once the request step
        // starts, local cleanup always runs.
        XiXoAccessor.prepareLogout(object : XiXoCallback {
            override fun onComplete() {
                executeLogoutRequest(callback)
            }

            override fun onError(throwable: Throwable) {
                if (forced) {
                    executeLogoutRequest(callback)
                } else {
                    callback.onLogoutError(throwable)
                }
            }
        })
    }

    /**
     * Stores the information if payment process has begun.
     *
     * @param sharedPref If the storage should persist on app restarts or not.
     */
    fun setPurchaseConfirmation(sharedPref: Boolean) {
        // The in-memory flag is set even when sharedPref is false, so the confirmation lasts until
        // the process ends or it is revoked.
        sConfirmedPurchase = true
        if (sharedPref) {
            sharedPreferences.putBooleanPreference(MobileShopPrefKey.CUSTOMER_CONFIRMED_PURCHASE, true)
        }
    }

    /**
     * Removes the stored information for the user confirmed purchase.
     */
    fun revokePurchaseConfirmation(removePreference: Boolean) {
        sConfirmedPurchase = null
        if (removePreference) {
            sharedPreferences.removePreference(MobileShopPrefKey.CUSTOMER_CONFIRMED_PURCHASE)
        }
    }

    /**
     * Check if the user has confirmed in the order overview, that he wants to execute the purchase.
     *
     * @return Whether the user has confirmed the purchase or not.
     */
    fun hasUserConfirmedPurchase(): Boolean {
        // null means "not read yet". After revokePurchaseConfirmation(false) the stored preference
        // survives, so the next call reloads it. For example, a stored true comes back as true.
        if (sConfirmedPurchase == null) {
            val key = MobileShopPrefKey.CUSTOMER_CONFIRMED_PURCHASE
            sConfirmedPurchase = if (sharedPreferences.containsPreference(key)) {
                sharedPreferences.getBooleanPreference(key, false)
            } else {
                false
            }
        }
        return sConfirmedPurchase!!
    }

    fun asyncLogin(username: String, authorization: List<Authorization>, includeSubAccounts: Boolean, loginCallback: LoginCallback) {
        // Credentials are saved before XiXo login starts. If XiXo then fails, they are removed
        // again through the logout request before the caller sees the original error.
        innerLogin(username, authorization, includeSubAccounts)

        XiXoAccessor.login(object : LoginCallback {
            override fun onLoginSuccess() {
                Tracking.getTracker().trackButtonEvent(context.getString(R.string.eos_ms_tickeos_tracking_login_button_successful))
                loginCallback.onLoginSuccess()
            }

            override fun onLoginError(throwable: Throwable) {
                Tracking.getTracker().trackErrorEvent("global", "Login failed due to xixo error: $throwable")
                // Both outcomes report the login throwable, not the logout one, so the caller sees
                // why the login failed.
                executeLogoutRequest(object : LogoutCallback {
                    override fun onLogoutComplete() {
                        loginCallback.onLoginError(throwable)
                    }

                    override fun onLogoutError(logoutThrowable: Throwable) {
                        loginCallback.onLoginError(throwable)
                    }
                })
            }
        })
    }

    /**
     * This variant has no rollback. XiXo is only notified, and the stored credentials stay
     * regardless of its result.
     */
    fun login(username: String, authorization: List<Authorization>, includeSubAccounts: Boolean) {
        innerLogin(username, authorization, includeSubAccounts)

        XiXoAccessor.notifyAuthenticationChanged()

        Tracking.getTracker().trackButtonEvent(context.getString(R.string.eos_ms_tickeos_tracking_login_button_successful))
    }

    fun setTConnectAccessToken(accessToken: String?, username: String, firstname: String, lastname: String) {
        if (accessToken == null) {
            // A null token is treated as a sign-out, and the forced logout continues even if XiXo
            // preparation fails.
            logout(true, LoggingLogoutCallback())
        } else {
            saveAuthType(MobileShopAuthType.TCONNECT)
            saveLoginTimestamp()
            sharedPreferences.putStringPreference(MobileShopPrefKey.TCONNECT_ACCESS_TOKEN, accessToken)
            sharedPreferences.putStringPreference(MobileShopPrefKey.TCONNECT_USERNAME, username)
            sharedPreferences.putStringPreference(MobileShopPrefKey.TCONNECT_FIRST_NAME, firstname)
            sharedPreferences.putStringPreference(MobileShopPrefKey.TCONNECT_LAST_NAME, lastname)

            callOnSessionChangedListenersOnUserLoggedIn()
            Tracking.getTracker().trackButtonEvent(context.getString(R.string.eos_ms_tickeos_tracking_login_button_successful))
        }
    }

    private fun innerLogin(username: String, authorization: List<Authorization>, includeSubAccounts: Boolean) {
        saveAuthType(MobileShopAuthType.AUTHORIZATION)
        saveUsername(username)
        saveAuthorization(authorization)
        updateNetworkAuthorizations()
        saveLoginTimestamp()

        // The listener is called only after all login values are written, so it reads a complete
        // session.
        callOnSessionChangedListenersOnUserLoggedIn()

        // Todo: Wirkung der includeSubAccounts Variable klären
    }

    private fun loadAuthorization(): List<Authorization> {
        return try {
            val json = sharedPreferences.getStringPreference(
                MobileShopPrefKey.AUTHORIZATION,
                "[]"
            )
            val type: Type = object : TypeToken<ArrayList<Authorization>>() {}.type
            // Gson can return null, for example for an empty stored string. The !! turns that into
            // an exception, which the catch maps to an empty list, the same result as any parse
            // failure.
            GsonUtils.getGson().fromJson<List<Authorization>>(json, type)!!
        } catch (ex: Throwable) {
            emptyList()
        }
    }

    /**
     * Returns -1 when no login has been recorded, for example after deleteCredentials removed the
     * timestamp.
     */
    fun getLoginTimestamp(): Long {
        return sharedPreferences.getLongPreference(
            MobileShopPrefKey.CUSTOMER_LOGIN_TIMESTAMP,
            -1
        )
    }

    /**
     * Indicates if the current saved auth type is authenticated.
     *
     * The returned value depends on the auth type.
     * @return If the current auth type is currently authenticated.
     */
    fun isAuthenticated(): Boolean {
        return when (this.authType) {
            MobileShopAuthType.AUTHORIZATION -> authorization.isNotEmpty()
            MobileShopAuthType.TCONNECT -> tConnectAccessToken != null
            else -> false
        }
    }

    fun isCurrentAuthTypeRegistered(): Boolean {
        val currentAuthType = this.authType
        // Enum constants are singletons, so identity comparison here gives the same result as ==.
        return currentAuthType === MobileShopAuthType.AUTHORIZATION || currentAuthType === MobileShopAuthType.TCONNECT
    }

    fun isDynamicContentRequired(): Boolean {
        return sharedPreferences.getBooleanPreference(MobileShopPrefKey.DYNAMIC_CONTENT_REQUIRED, false)
    }

    fun isRegisteredAndAuthenticated(): Boolean {
        return isCurrentAuthTypeRegistered() && isAuthenticated()
    }

    fun addDynamicContentRequiredListener(listener: DynamicContentRequiredListener): Boolean {
        // Returns false if the same listener is already registered. It is kept only once.
        return sDynamicContentRequiredListener.add(listener)
    }

    /**
     * Persists the given auth type.
     */
    private fun saveAuthType(authType: MobileShopAuthType) {
        sharedPreferences.putStringPreference(MobileShopPrefKey.AUTH_TYPE, authType.toString())
    }

    /** The network component's requests carry the session's authorizations from now on. */
    private fun updateNetworkAuthorizations() {
        val holder = MainComponentLocator.getMainComponent(context).networkComponent.configHolder
        holder.updateConfig(holder.config.copy(authorizations = authorization.map(Authorization::toDto)))
    }

    private fun saveAuthorization(authorization: List<Authorization>) {
        val authorizationJsonStr = GsonUtils.getGson().toJson(authorization)
        sharedPreferences.putStringPreference(
            MobileShopPrefKey.AUTHORIZATION,
            authorizationJsonStr
        )
    }

    private fun saveLoginTimestamp() {
        sharedPreferences.putLongPreference(
            MobileShopPrefKey.CUSTOMER_LOGIN_TIMESTAMP,
            timeProvider.now().toEpochMilli()
        )
    }

    fun setIsDynamicContentRequired(isDynamicContentRequired: Boolean) {
        // Listeners are notified only on a real change. A repeated false from deleteCredentials
        // does not notify them again.
        if (isDynamicContentRequired() == isDynamicContentRequired) {
            return
        }
        sharedPreferences.putBooleanPreference(
            MobileShopPrefKey.DYNAMIC_CONTENT_REQUIRED,
            isDynamicContentRequired
        )
        // CopyOnWriteArraySet iterates over a snapshot, so a listener added during this loop is
        // not called in this pass.
        for (listener: DynamicContentRequiredListener in sDynamicContentRequiredListener) {
            listener.onDynamicContentRequiredChanged(isDynamicContentRequired)
        }
    }

    fun setOnSessionChangedListener(listener: OnSessionChangedListener?) {
        sOnSessionChangedListener = listener
    }

    companion object {
        private const val TAG = "MobileShopSession"

        private const val LEGACY_TYPE_ANONYMOUS = "ANONYMOUS"
    }
}
