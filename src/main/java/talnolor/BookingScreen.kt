package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeNextEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base [TalnolorView] class for the booking flow.
 */
abstract class BookingScreen : TalnolorView() {

    /** Saved state passed to [onCreateView]. */
    protected var savedState: Bundle? = null

    /**
     * The [ConstraintLayout] into which the screen content should be placed.
     */
    protected var contentLayout: ConstraintLayout? = null

    /** Lazily instantiated [Fragment] which provides an OpenId login UI. */
    private val loginFragment by lazy {
        // Created reflectively on first use. If the instance is not a Fragment the value is null
        // and no login screen is ever added or removed.
        Class.forName("de.talnolor.openid.OpenIdLoginDialog")
            .newInstance() as? Fragment
    }

    /**
     * Runs the token check in a coroutine, off the observer's call, so the token lookup does not
     * run inline in the event dispatch.
     */
    private val loginEventObserver: (Any?) -> Unit = {
        viewScope.launch(Dispatchers.Default) { loginSuccessCoroutine() }
    }

    private val errorEventObserver = LoginErrorReceiver(this)

    private var viewScope = MainScope()

    private var contentBound = false

    private val spfService by lazy { createSpfService(requireContext()) }

    private val logTag by lazy { TagUtils.resolveTag(NavigationHelper.getNavigation(this)) }

    /**
     * The [BookingViewModel] attached to this [BookingScreen]'s parent activity.
     */
    val bookingViewModel: BookingViewModel by lazy {
        // Keyed by screen tag, so screens resolving to the same tag share one view model within
        // the activity.
        ViewModelProvider(requireActivity()).get(
            TagUtils.resolveTag(NavigationHelper.getNavigation(this)),
            BookingViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept so that binding after a later login receives the state from creation.
        savedState = savedInstanceState

        return ConstraintLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // A generated id is needed because the login fragment is added into this container by
            // id.
            id = ViewUtils.generateViewId()
        }.also { contentLayout = it }
    }

    /** Handles screen destruction. */
    final override fun onDestroyView() {
        super.onDestroyView()
        viewScope.cancel()
        contentLayout?.let {
            // Bound content with exactly one child counts. Zero or several children skip the
            // callback.
            if (contentBound && it.childCount == 1) {
                onContentDestroyed()
            }
        }
    }

    /** Called when the view is destroyed while the content is bound. */
    protected open fun onContentDestroyed() {
        // Use empty default implementation
    }

    /** Handles screen resumption. */
    override fun onResume() {
        super.onResume()
        contentLayout?.let {
            if (contentBound && it.childCount == 1) {
                onContentResumed()
            }
        }
    }

    /** Called when the content is bound and the screen resumes. */
    protected open fun onContentResumed() {
        // Use empty default implementation
    }

    /** Handles screen creation. */
    final override fun onViewCreated(
        contentView: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(contentView, savedInstanceState)

        // The token is fetched in the background. Observers are registered on the main thread
        // because LiveData requires it.
        viewScope = MainScope()
        contentBound = false
        viewScope.launch(Dispatchers.Default) {
            val token = spfService.getToken()
            withContext(Dispatchers.Main) {
                // The success observer is registered whether or not a token exists.
                LoginEvents.loginSuccess.observeNextEvent(
                    viewLifecycleOwner,
                    "de.talnolor.tariff.xbook.ui.BookingScreen",
                    loginEventObserver
                )
            }

            // With a token, content binds directly and the login UI is never added.
            if (token != null) {
                launch(Dispatchers.Main) {
                    contentLayout?.let { bindContent(it, savedInstanceState) }
                    contentBound = true
                    // If onResume already ran before binding, it skipped onContentResumed, so it
                    // is called here.
                    if (isResumed) {
                        onContentResumed()
                    }
                }
                return@launch
            }

            withContext(Dispatchers.Main) {
                LoginEvents.loginError.observeNextEvent(
                    viewLifecycleOwner,
                    "de.talnolor.tariff.xbook.ui.BookingScreen",
                    errorEventObserver
                )
            }

            // Without a token, login is shown inside this screen's own container. commit(true)
            // allows state loss.
            withContext(Dispatchers.Main) {
                loginFragment?.let { fragment ->
                    childFragmentManager.commit(true) {
                        add(contentView.id, fragment, "loginScreen")
                    }
                }
            }
        }
    }

    /** Binds the content once a login token is available: by default the view [onCreateView] makes for it. */
    internal open fun bindContent(
        contentLayout: ConstraintLayout,
        savedInstanceState: Bundle?
    ) {
        onCreateView(layoutInflater, contentLayout)?.let { contentLayout.addView(it) }
    }

    /** The screen's content, made into [container] once a login token is available. */
    protected open fun onCreateView(inflater: LayoutInflater, container: ConstraintLayout): View? = null

    /** The model of the screen's content. */
    open val viewModel: ViewModel? get() = null

    /** Whether the screen shows its menu actions. */
    var menuEnabled by ::hasMenu

    /** Loads the screen's content again. */
    open fun refreshData() {}

    /** Loads the content the screen has just made. */
    fun initContent() = refreshData()

    /** [button] opens the support page (config URL_SUPPORT); hidden while there is none. */
    fun setupSupportButton(button: Button?) = setupWebButton(button, "URL_SUPPORT", R.string.haf_xbook_support)

    /** [button] opens the tutorial (config URL_TUTORIAL); hidden while there is none. */
    fun setupTutorialButton(button: Button?) = setupWebButton(button, "URL_TUTORIAL", R.string.haf_settings_tutorial)

    private fun setupWebButton(button: Button?, key: String, title: Int) {
        val url = MainConfig.instance.getString(key, "").takeIf { it.isNotEmpty() }
        ViewUtils.setVisible(button, url != null)
        button?.setOnClickListener {
            NavigationHelper.getNavigator(this).navigate(WebViewScreen.create(UrlFormatter.format(MainConfig.instance.urlParameters, url!!), getString(title)), 7)
        }
    }

    /** Triggered when the login screen fragment has finished the login process successfully. */
    private suspend fun loginSuccessCoroutine() {
        // The token is re-checked, so a success event without a token leaves the login screen in
        // place.
        if (spfService.getToken() != null) {
            loginFragment?.let { fragment ->
                withContext(Dispatchers.Main) {
                    childFragmentManager.commit(true) {
                        // The login view is removed before content is bound into the same layout.
                        remove(fragment)
                    }
                    contentLayout?.let {
                        bindContent(it, savedState)
                    }
                    contentBound = true
                    if (isResumed) {
                        onContentResumed()
                    }
                }
            }
        }
    }

    private object TagUtils {
        /**
         * Falls back to "Booking" when the navigation, the current screen or its tag is null.
         */
        fun resolveTag(origin: ViewNavigation?): String {
            var tag = origin?.getCurrentScreen()?.tag
            if (tag == null) {
                tag = "Booking"
            }
            return tag
        }

    }

    companion object {
        const val FLAG_NONE = 0b0000
    }
}
