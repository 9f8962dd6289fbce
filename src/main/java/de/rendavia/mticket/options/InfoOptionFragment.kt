/*
 * Builds an information screen that lists option groups from option files, filtered for the active
 * backend and the session's login state, above a footer with version details. The optionStructure
 * getter reads the fallback file, adds the backend's own file if one is set, and prunes the result
 * with filterOptionStructureObjects. createList then keeps only the groups visible for the
 * session's auth type and hands them to the adapter. Login events, received only between onResume
 * and onPause, and completed logouts rebuild the list through createListOnUiThread, because those
 * callbacks may arrive off the main thread. Injection in onAttach must happen before the session
 * or the view model is used.
 */
package de.rendavia.mticket.options

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import de.rendavia.mticket.BaseCartFragment
import de.rendavia.mticket.LogoutCallback
import de.rendavia.mticket.TickeosLibraryLoginEventListener
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.dialog.CustomInfoDialog
import de.rendavia.mticket.fragment.debug.DebugPagerFragment
import de.rendavia.mticket.fragment.deleteaccount.AccountDeletionFragment
import de.rendavia.mticket.fragment.login.LoginFragment
import de.rendavia.mticket.fragment.subscription.MobilitySubscriptionFragment
import de.rendavia.mticket.helper.Helper
import de.rendavia.mticket.helper.ManifestMetaDataKey
import de.rendavia.mticket.helper.WindowFlagManagerUtil
import de.rendavia.mticket.helper.getMetaData
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.options.items.BaseOptionItem
import de.rendavia.mticket.options.items.CustomerDataOptionItem
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory
import de.tickeos.mobile.android.R
import javax.inject.Inject

/**
 * Also registers itself as a library login event listener so the list can follow login state
 * changes.
 */
class InfoOptionFragment : BaseCartFragment(), TickeosLibraryLoginEventListener {
    /**
     * Injected in onAttach; supplies the auth type used for group visibility and performs logout
     * and username saving.
     */
    @Inject
    lateinit var mobileShopSession: de.rendavia.mticket.session.MobileShopSession
    private lateinit var optionsContainer: RecyclerView
    /**
     * Nullable so initFooter can return early when the inflated layout has no footer view.
     */
    private var footer: TextView? = null
    /**
     * Null until onCreateView, so a createList call before then submits nothing because of the
     * safe call.
     */
    private var mOptionGroupAdapter: OptionGroupAdapter? = null

    @Inject
    lateinit var viewModelFactoryProvider: de.rendavia.mticket.viewmodels.MobileShopViewModelFactory

    /**
     * Created lazily on first access, which needs the injected factory and so must come after
     * onAttach.
     */
    val viewModel: InfoOptionViewModel by viewModels { viewModelFactoryProvider }

    /**
     * Each call rebuilds the structure from scratch, because the optionStructure getter rereads
     * and refilters the files every time it is read.
     */
    private fun createList() {
        val filteredOptions = ArrayList<OptionGroup>()
        val optionStructure = optionStructure
        for (group in optionStructure.getOptionGroups()) {
            if (group.isVisible(mobileShopSession.authType)) {
                filteredOptions.add(group)
            }
        }
        mOptionGroupAdapter?.submitList(filteredOptions)
    }

    /**
     * Changes the given structure in place. An item stays only if its licence check passes and it
     * needs no backend or the active backend's key; for example, an item needing backend "a" is
     * dropped while backend "b" is active. Null groups and groups left with no items are removed.
     */
    private fun filterOptionStructureObjects(optionStructure: OptionStructure) {
        if (optionStructure.getOptionGroups() != null) {
            val activeBackend = BackendManager.getActiveBackend()
            val optionGroups = optionStructure.getOptionGroups()
            val filteredOptionGroups: MutableList<OptionGroup> = ArrayList()
            for (group in optionGroups) {
                if (group != null) {
                    // filter item object by license & configuration conditions
                    if (group.getItems() != null) {
                        val filteredItems: MutableList<BaseOptionItem> = ArrayList()
                        for (option in group.getItems()) {
                            val conditionIsValid = option.isRequiredLicenceActive(activeBackend)
                            val configurationIsValid =
                                option.requiredBackend == null || activeBackend.getKey() == option.requiredBackend
                            if (conditionIsValid && configurationIsValid) {
                                filteredItems.add(option)
                            }
                        }
                        // Writes the filtered list back into the group object itself, so the group
                        // loses its removed items.
                        group.setItems(filteredItems)
                    }
                    // check if group object contains any visible items
                    if (group.getItems().isEmpty()) {
                        continue
                    }
                    filteredOptionGroups.add(group)
                }
            }
            optionStructure.replaceOptionGroups(filteredOptionGroups)
        }
    }

    /**
     * Fallback groups come first and backend groups are appended after them, except that for the
     * QA options file the fallback groups are cleared and only that file's groups remain. Each
     * file is passed as both its own name and its fallback name.
     */
    private val optionStructure: OptionStructure
        get() {
            val optionStructure = OptionStructure()
            optionStructure.addAllOptionGroups(
                readOptionFile(FALLBACK_FILE_NAME, FALLBACK_FILE_NAME).getOptionGroups()
            )
            val optionsFileName = BackendManager.getActiveBackend().infoOptionsFilename
            if (optionsFileName != null) {
                val backendOptionStructure: OptionStructure?
                backendOptionStructure = readOptionFile(optionsFileName, optionsFileName)
                if (optionsFileName == "eos_ms_info_options_mobile_qa") {
                    optionStructure.getOptionGroups().clear()
                }
                optionStructure.addAllOptionGroups(backendOptionStructure.getOptionGroups())
            }
            filterOptionStructureObjects(optionStructure)
            return optionStructure
        }

    /**
     * Bound to the view lifecycle at STARTED, so the provider goes away with the view. Returning
     * true from onMenuItemSelected reports every selected item as handled.
     */
    private fun hideMenuItems() {
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.removeItem(R.id.tickeos_main_menu_info)
            }

            override fun onPrepareMenu(menu: Menu) {}
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return true
            }

            override fun onMenuClosed(menu: Menu) {}
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    /**
     * Sets HTML text with the backend name and app version in bold, then "API name: API version",
     * then the commit hash, each on its own line. The values are inserted without escaping.
     */
    private fun initFooter() {
        if (footer == null) {
            return
        }
        val appVersion: String? =
            Helper.getMobileShopVersionName(requireContext())
        val commitHash = getMetaData(requireContext(), ManifestMetaDataKey.COMMIT_HASH)
        val restApiName: String = getString(R.string.eos_ms_mobile_service_api_name)
        val activeBackend = BackendManager.getActiveBackend()
        footer?.let {
            it.text = HtmlCompat.fromHtml(
                "<b>" + activeBackend.displayName + " " + appVersion + "<br></b>" +
                        restApiName + ": " + activeBackend.mobileServiceAPIVersion + "<br>" +
                        commitHash, HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            it.setOnLongClickListener {
                eosFragmentManager.startFragment(
                    DebugPagerFragment(),
                    "DebugPagerFragment"
                )
                // Returning true consumes the long press, so no normal click follows it.
                true
            }
        }
    }

    /**
     * Does nothing unless the current auth type is a registered one. The window ignores touches
     * until either callback clears the flag, so no input arrives while logout runs.
     */
    private fun logout() {
        if (mobileShopSession.isCurrentAuthTypeRegistered()) {
            WindowFlagManagerUtil.setWindowFlagsNotTouchable(activity)
            mobileShopSession.logout(false, object : LogoutCallback {
                override fun onLogoutComplete() {
                    WindowFlagManagerUtil.clearWindowFlagsNotTouchable(activity)
                    // The callback thread is not fixed, so the rebuild goes through the thread
                    // check.
                    createListOnUiThread()
                }

                override fun onLogoutError(throwable: Throwable) {
                    WindowFlagManagerUtil.clearWindowFlagsNotTouchable(activity)
                    // requireContext throws if the fragment is no longer attached when the error
                    // arrives.
                    CustomErrorDialog.build(this@InfoOptionFragment.requireContext(), throwable)
                        .show()
                }
            })
        }
    }

    /**
     * True only when the caller runs on the thread of the main Looper.
     */
    private fun onMainUIThread(): Boolean {
        val mainThread = Looper.getMainLooper().thread
        val currentThread = Thread.currentThread()
        return mainThread == currentThread
    }

    private fun createListOnUiThread() {
        if (onMainUIThread()) {
            createList()
        } else {
            requireActivity().runOnUiThread(Runnable { this.createList() })
        }
    }

    private fun readOptionFile(fileName: String, fallbackFileName: String): OptionStructure {
        return OptionFileReader(activity, fileName, fallbackFileName, this).getOptionStructure()
    }

    /**
     * Stores a PASSWORD_CONFIRMATION login type under LOGIN_TYPE_REQUEST_KEY on the parent
     * fragment manager before the login fragment starts. The fragment manager holds the result
     * until a listener for that key receives it.
     */
    fun enableFingerprint() {
        val result = Bundle()
        result.putString(
            "LOGIN_TYPE_BUNDLE_KEY",
            "PASSWORD_CONFIRMATION"
        )
        parentFragmentManager.setFragmentResult(
            "LOGIN_TYPE_REQUEST_KEY",
            result
        )
        startFragment(LoginFragment(), null)
    }

    /**
     * Lets this screen open without the user being logged in.
     */
    override fun isAuthenticationRequired(): Boolean = false

    fun loginUser() {
        val activeBackend = BackendManager.getActiveBackend()
        // When the backend has Tickeos Connect but no native login, the view model handles the
        // login and no login fragment is opened.
        if (!activeBackend.hasFeatureNativeLogin()
            && activeBackend.hasFeatureTickeosConnect()
        ) {
            viewModel.loadTConnectServer(this)
            return
        }
        val loginType = Bundle()
        loginType.putString(
            "LOGIN_TYPE_BUNDLE_KEY",
            "LOGIN"
        )
        parentFragmentManager.setFragmentResult(
            "LOGIN_TYPE_REQUEST_KEY",
            loginType
        )
        eosFragmentManager.performFragmentTransaction(LoginFragment(), "LoginFragment")
    }

    /**
     * Only the positive button runs logout; the negative button just closes the dialog.
     */
    fun logoutUser() {
        CustomInfoDialog.build(
            requireContext(),
            R.string.eos_ms_tickeos_option_item_logout_dialog_title,
            R.string.eos_ms_tickeos_option_item_logout_dialog_message
        )
            .setPositiveButton(
                R.string.eos_ms_tickeos_option_item_logout_dialog_positive_button
            ) { dialog, which -> logout() }
            .setNegativeButton(
                R.string.eos_ms_tickeos_option_item_logout_dialog_negative_button
            ) { di, i -> di.dismiss() }
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only the customer data request with RESULT_OK is handled here; everything else goes to the
        // superclass.
        if (requestCode == CustomerDataOptionItem.REQUEST_CODE_INFO_CHILD && resultCode == Activity.RESULT_OK) {
            val customerUsername = intent?.getStringExtra("customerUsername")
            // TextUtils.isGraphic rejects strings that hold only whitespace, such as "   ", so
            // such a value never replaces the saved username.
            if (customerUsername != null && TextUtils.isGraphic(customerUsername)) {
                mobileShopSession.saveUsername(customerUsername)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must come before any use of the injected fields, including the lazy view model.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass view is discarded; this fragment inflates and returns its own layout.
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(
            R.layout.eos_ms_fragment_list_information, container, false
        )
        optionsContainer = view.findViewById(R.id.options_container)
        footer = view.findViewById(R.id.options_footer)
        initFooter()
        mOptionGroupAdapter = OptionGroupAdapter(this)
        optionsContainer.setAdapter(mOptionGroupAdapter)
        // Fills the list when the view is first created; later rebuilds come only from login
        // events and logout callbacks.
        createListOnUiThread()
        return view
    }

    override fun onPause() {
        // Pairs with onResume, so login events that happen while the screen is paused do not
        // rebuild the list.
        TickeosLibraryInternal.removeLoginEventListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        TickeosLibraryInternal.addLoginEventListener(this)
        Tracking.getTracker().trackPageEvent(
            requireActivity(),
            getString(R.string.eos_ms_tickeos_tracking_view_info_option)
        )
    }

    override fun onUserLoggedIn() {
        createListOnUiThread()
    }

    /**
     * Only shows a message; after a logout started on this screen, the list is rebuilt by the
     * logout callback.
     */
    override fun onUserLoggedOut() {
        CustomInfoDialog.build(
            this.requireContext(),
            R.string.eos_ms_logout_success,
            R.string.eos_ms_logout_msg
        ).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because it needs viewLifecycleOwner.
        hideMenuItems()
    }

    fun openAccountDeletionFragment() {
        eosFragmentManager.performFragmentTransaction(
            AccountDeletionFragment(),
            "AccountDeletionFragment"
        )
    }

    fun requestPermissions(permissions: Array<String>) {
        // Calls the Fragment overload that takes a request code, always passing 0.
        requestPermissions(permissions, 0)
    }

    override fun setupNavigation() {
        super.setupNavigation()
        // Hides the navigation and shows the information headline instead.
        navigationController.hide()
        navigationController.setHeadline(getString(R.string.eos_ms_headline_information))
    }

    fun startSubscriptionFragment() {
        eosFragmentManager.startFragment(MobilitySubscriptionFragment(), "Subscription")
    }

    companion object {
        const val TAG: String = "BaseOptionFragment"
        /**
         * The base options file, always read first in the optionStructure getter.
         */
        private const val FALLBACK_FILE_NAME = "eos_ms_info_options"

        const val REQUEST_FIRST_SUB: Int = 0x19
    }
}
