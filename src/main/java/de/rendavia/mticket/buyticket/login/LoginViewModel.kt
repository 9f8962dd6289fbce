/*
 * A view model that drives a login screen: it holds the current login type, derives from it
 * whether the TConnect server list is offered, runs login and forgot-password requests on the IO
 * dispatcher, and reports outcomes through flows. The type starts as null, and null hides the
 * server list, so setLoginType has to be called before any servers appear. Errors land in a state
 * flow that keeps the latest one.
 */
package de.rendavia.mticket.buyticket.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.rendavia.mticket.fragment.login.LoginType
import de.rendavia.mticket.fragment.login.TConnectDisplayItem
import de.rendavia.mticket.fragment.login.connect.TConnectRepository
import de.rendavia.mticket.request.password.ForgotPasswordResponseCallback
import de.rendavia.mticket.services.resources.ResourceRepositoryWrapper
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper
import de.rendavia.mticket.utils.CoDispatchers
import haf.ApiResult
import haf.ForgotPasswordRequestHandler
import haf.Event
import haf.ForgotPasswordRequest
import haf.LoginRequest
import haf.LoginRequestHandler
import haf.LoginResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LoginViewModel(
    tConnectRepository: TConnectRepository,
    private val resourceRepository: ResourceRepositoryWrapper,
    private val loginHandler: LoginRequestHandler,
    private val customerHandler: ForgotPasswordRequestHandler,
    private val sharedPrefs: SharedPrefsWrapper,
    private val coDispatchers: CoDispatchers,
) : ViewModel() {
    private val _loginType = MutableStateFlow<LoginType?>(null)
    val loginType: StateFlow<LoginType?> = _loginType
    /**
     * Starts at an empty Event and holds the last error, so a new collector also receives it.
     */
    private val _error = MutableStateFlow<Event<Throwable>>(Event(null))
    val error: Flow<Event<Throwable>> = _error
    /**
     * Created with no replay, so a login status emitted while nothing is collecting is not
     * delivered to later collectors.
     */
    private val _loginStatus = MutableSharedFlow<Event<LoginStatus>>()
    val loginStatus: Flow<Event<LoginStatus>> = _loginStatus
    /**
     * Only LOGIN, PURCHASE and PURCHASE_FORCE_REGISTERED enable TConnect; the two confirmation
     * types and the initial null disable it.
     */
    private val tConnectEnabled = loginType.map {
        when (it) {
            LoginType.LOGIN, LoginType.PURCHASE, LoginType.PURCHASE_FORCE_REGISTERED -> true
            LoginType.PURCHASE_CONFIRMATION, LoginType.PASSWORD_CONFIRMATION -> false
            null -> false
        }
    }

    /**
     * combine produces its first list only once both sources have emitted; the login-type side
     * emits at once because it is backed by a state flow.
     */
    val tConnectServerList: Flow<List<TConnectDisplayItem>> = combine(
        tConnectEnabled,
        tConnectRepository.getAllAsFlow()
    ) { enabled, serverList ->
        if (!enabled) {
            return@combine emptyList()
        }
        return@combine serverList.map {
            val serverLogo = if (it.logoResourceIdentifier != null) {
                // Servers without a logo identifier get a null drawable rather than a lookup.
                resourceRepository.getDrawableByIdentifier(it.logoResourceIdentifier)
            } else {
                null
            }

            TConnectDisplayItem(
                tConnectServer = it,
                drawable = serverLogo
            )
        }
    }

    fun executeForgotPasswordRequest(
        dto: ForgotPasswordRequest,
        callback: ForgotPasswordResponseCallback,
    ) {
        // The request runs on the IO dispatcher, but the callback is switched to the main
        // dispatcher. An exception thrown by the callback is also caught below and published as an
        // error.
        viewModelScope.launch(coDispatchers.io) {
            try {
                val result = customerHandler.forgotPassword(dto)
                withContext(coDispatchers.main) {
                    callback.onForgotPasswordResponse(result)
                }
            } catch (throwable: Throwable) {
                _error.value = Event(throwable)
            }
        }
    }

    fun executeLoginRequest(
        dto: LoginRequest,
        rememberLogin: Boolean,
        failSilent: Boolean = false,
    ) {
        // Written synchronously before the request starts, so the username is stored even if the
        // login then fails.
        sharedPrefs.putStringPreference(
            MobileShopPrefKey.LAST_LOGIN_ATTEMPT_USERNAME,
            dto.credentials.username
        )

        viewModelScope.launch(coDispatchers.io) {
            try {
                val result = loginHandler.login(dto)
                val status = LoginStatus(dto.credentials.username, rememberLogin, result)
                _loginStatus.emit(Event(status))
            } catch (throwable: Throwable) {
                // With failSilent set, a failed login publishes no error and emits no status, so
                // the caller gets no signal at all.
                if (!failSilent) {
                    _error.value = Event(throwable)
                }
            }
        }
    }

    fun setLoginType(loginType: LoginType) {
        _loginType.value = loginType
    }

    data class LoginStatus(
        val username: String,
        val rememberLogin: Boolean,
        val responseResult: ApiResult.Success<LoginResponse>,
    )
}
