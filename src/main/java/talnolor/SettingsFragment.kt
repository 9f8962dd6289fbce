/*
 * Settings screen that inflates a fixed layout. Once the view exists, it wires each preset
 * SettingsButton either to a SettingsItem through addItem or to a config-gated click action
 * through addToggle, and hides buttons that are unavailable. Items supply the description, the
 * on/off status and the click behavior. After a confirmed change they call back, so bindItem
 * refreshes their button. The privacy section shows only if one of its buttons stays visible, and
 * the last visible divider of each section is removed. A permission list is built from the
 * dangerous permissions, and its states are re-read on resume.
 */
package talnolor

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.TrackingPreferences
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.SettingsButton
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.ViewUtils

/**
 * The Fragment that is shown when the settings menu entry is active
 * containing one button per prepared item,
 * e.g. the tracking option,...
 *
 */
open class SettingsFragment : TalnolorView() {
    /**
     * Shared tracking preferences. TrackingItem reads them for its description and its on/off
     * status.
     */
    val tracker: TrackingPreferences
    /**
     * Set in onViewCreated only when the list view exists and there are dangerous permissions.
     * While it stays null, onResume skips the permission refresh.
     */
    var adapter: PermissionAdapter? = null

    init {
        tracker = TrackingPreferences.getInstance()
    }

    /**
     * Marks the screen as top level and sets its title as soon as a context exists, before the
     * view is created.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        isTopLevelScreen = true
        setTitle(context.getString(R.string.haf_nav_title_settings))
    }

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.haf_screen_settings, container, false)
    }

    /**
     * Each time the screen resumes, it records a screen view. It then re-reads the permission
     * state of every list item, so the list reflects changes made while the screen was paused.
     */
    final override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "settings-main")
        if (adapter != null) {
            for (item in adapter!!.items) {
                val permissionsState = PermissionUtils.getPermissionsState(adapter!!.context, item.permissions)
                item.permissionState.value = permissionsState
            }
        }
    }

    /**
     * Must run after onCreateView, because addItem and addToggle find their buttons through
     * requireView. Buttons missing from the layout are skipped, since both helpers return null for
     * them.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addItem(R.id.button_settings_ticket, TicketSettingsItem())
        // Shown only when ticketing is enabled, the formatted web settings URL is non-empty, and
        // no web profile URL is configured.
        addToggle(
            R.id.button_settings_webviewticket,
            TicketingConfig.isEnabled() && UrlFormatter.format(
                MainConfig.instance.urlParameters,
                MainConfig.instance.getString("TICKETING_WEB_SETTING_URL", "")
            ).isNotEmpty() && MainConfig.instance.getString(
                "TICKETING_WEB_PROFILE_URL",
                ""
            ).isEmpty()
        ) { showTicketingSettingsV1() }
        addItem(R.id.button_settings_main_stack, MainStackItem())
        addItem(R.id.button_takemethere_addresses, MyAddressesItem())
        val languageButton = addToggle(
            R.id.button_settings_language,
            MainConfig.instance.getBoolean("SETTINGS_SHOW_SYSTEM_LANGUAGE_BUTTON", false)
        ) { showResourceLanguageSettings() }
        // The description is added only on Android 13 (API 33) and above, and only when the
        // language button exists.
        if (languageButton != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            languageButton.setDescription(requireContext().getString(R.string.haf_settings_app_lang_descr))
        }
        addToggle(
            R.id.button_settings_feedback,
            MainConfig.instance.getBoolean("SMARTREVIEW_SETTING_BUTTON_ENABLED", false)
        ) { showSmartReview() }
        addToggle(
            R.id.button_settings_reset,
            MainConfig.instance.getBoolean("SETTINGS_RESTORE_DEFAULT_SHOW", false)
        ) { restoreDefaultSettings() }
        addToggle(
            R.id.button_settings_about,
            MainConfig.instance.getBoolean("SETTINGS_APP_INFO_SHOW", true)
        ) { showAppInfo() }
        // The tutorial and what's-new buttons each need their settings flag (default true) and
        // their feature flag (default false).
        addToggle(
            R.id.button_settings_tutorial,
            MainConfig.instance.getBoolean("SETTINGS_TUTORIAL_SHOW", true) && MainConfig.instance.getBoolean("TUTORIAL_ENABLED", false)
        ) { showTutorial() }
        addToggle(
            R.id.button_settings_whatsnew,
            MainConfig.instance.getBoolean("SETTINGS_WHATSNEW_SHOW", true) && MainConfig.instance.getBoolean("WHATS_NEW_ENABLED", false)
        ) { showWhatsNew() }

        // These five buttons form the privacy section. The views they return decide below whether
        // that section is shown.
        val pushButton = addItem(R.id.button_settings_push, PushItem())
        val trackingButton = addItem(R.id.button_settings_tracking, TrackingItem())
        val motionButton = addItem(R.id.button_settings_motion, MotionItem(this))
        val privacyButton = addToggle(
            R.id.button_settings_privacy,
            MainConfig.instance.getBoolean("SETTINGS_PRIVACY_SHOW", false)
        ) { showPrivacySettings() }
        val infoButton = addToggle(
            R.id.button_settings_info, MainConfig.instance.getBoolean("SHOW_INFO_IN_SETTINGS", false)
        ) { showInfoForDevice() }

        // A null button counts as not visible. The section shows only if at least one of the five
        // buttons exists and is VISIBLE. An unavailable item or a false flag leaves its button
        // GONE.
        val privacyVisible =
            privacyButton?.visibility == View.VISIBLE || trackingButton?.visibility == View.VISIBLE || motionButton?.visibility == View.VISIBLE || pushButton?.visibility == View.VISIBLE || infoButton?.visibility == View.VISIBLE

        val layout = view.findViewById<LinearLayout>(R.id.layout_settings_privacy)
        ViewUtils.setVisible(layout, privacyVisible)
        // Dividers are trimmed only when the section is actually shown.
        if (privacyVisible) {
            hideDividers(layout)
        }
        // The general section is always trimmed. Its layout must exist, because hideDividers
        // requires a non-null layout.
        hideDividers(view.findViewById<ViewGroup>(R.id.layout_settings_general))

        // Marks these three texts as accessibility headings. An id that is not found in the view
        // is skipped.
        val textViewIds: IntArray =
            intArrayOf(R.id.text_allow_access, R.id.heading_settings_general, R.id.heading_settings_privacy)
        var i = 0
        val count = textViewIds.size
        while (i < count) {
            val textView = view.findViewById<View?>(textViewIds[i])
            if (textView != null) {
                AccessibilityHelper.setAccessibilityHeading(textView, true)
            }
            ++i
        }

        val textAllowAccess = requireView().findViewById<TextView>(R.id.text_allow_access)
        val list = PermissionUtils.getDangerousPermissions(context)
        val listView: RecyclerView? =
            requireView().findViewById<RecyclerView>(R.id.layout_permission_button_list)

        // With no list view or no dangerous permissions, the "allow access" text is hidden instead
        // and adapter stays null.
        if (listView != null && list.size > 0) {
            val layoutManager: LinearLayoutManager = SettingsLayoutManager()
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            listView.layoutManager = layoutManager
            val adapter = PermissionAdapter(
                context, this,
                list
            )
            this.adapter = adapter
            // Permission requests from the list go through the fragment with request code 0.
            adapter.permissionRequestListener = { permissions -> requestPermissions(permissions, 0) }
            listView.adapter = adapter
        } else {
            ViewUtils.setVisible(textAllowAccess, false)
        }
    }

    /**
     * Add a simple navigation settings item to the settings.
     *
     * @param resource The button's resource id.
     * @param item     The item.
     * @return the button view
     */
    fun addItem(resource: Int, item: SettingsItem): SettingsButton? {
        // Returns null when the layout lacks this button. Callers treat null as not visible.
        val button = requireView().findViewById<SettingsButton?>(resource)
        if (button == null) {
            return null
        }

        // Unavailable items are hidden but still returned, so callers can check their visibility.
        if (!item.isAvailable()) {
            button.setVisibility(View.GONE)
            return button
        }

        // Fills in the description and status before the first click. Unlike addToggle, this path
        // does not set visibility, so the layout's value is kept.
        bindItem(item, button)

        // When the item reports agreement, bindItem re-reads the description and status, so the
        // button shows the new state without rebuilding the screen.
        button.setOnClickListener {
            item.onSelected(
                object : UserAgreementCallback {
                    override fun onUserAgreement() {
                        bindItem(item, button)
                    }
                }
            )
        }
        return button
    }

    /**
     * Add a simple click toggle item to the settings which only shows the button if the parameter
     * is true.
     *
     * @param resource  The button's resource id.
     * @param available whether the button is shown
     * @param callback  run when the button is clicked
     * @return the button view
     */
    fun addToggle(resource: Int, available: Boolean, callback: Runnable): SettingsButton? {
        val button = requireView().findViewById<SettingsButton?>(resource)
        if (button == null) {
            return null
        }

        // Visibility follows the flag both ways. A click only runs the callback, and no
        // description or status is set on this path.
        if (!available) {
            button.setVisibility(View.GONE)
        } else {
            button.setVisibility(View.VISIBLE)
            button.setOnClickListener(View.OnClickListener { callback.run() })
        }
        return button
    }

    /**
     * Contract used by addItem and bindItem. isAvailable decides visibility, getDescription,
     * hasStatus and isOn feed the button, and onSelected runs on click and receives a callback
     * that rebinds the button.
     */
    abstract class SettingsItem {
        abstract fun getDescription(): String?

        abstract fun getTrackingName(): String?

        open fun hasStatus(): Boolean {
            // By default only TrackingItem reports a status. MotionItem overrides this to return
            // true.
            return this is TrackingItem
        }

        open fun isOn(): Boolean {
            // Default off. Together with a false hasStatus, bindItem then passes resource 0 and
            // false.
            return false
        }

        abstract fun isAvailable(): Boolean

        abstract fun onSelected(callback: UserAgreementCallback)

        interface Callback
    }

    /**
     * Button to the quick access addresses
     *
     */
    inner class MyAddressesItem : SettingsItem() {
        /**
         * Never calls the callback, so the button keeps the description bound when the view was
         * created.
         */
        override fun onSelected(callback: UserAgreementCallback) {
            NavigationHelper.getNavigator(this@SettingsFragment).navigate(
                MyAddressesScreen(),
                7
            )
        }

        /**
         * Joins the titles of the quick-access locations with ", " in list order. For example,
         * Home and Work give "Home, Work", and an empty history gives an empty string. Every entry
         * must be non-null, because of the !! below.
         */
        override fun getDescription(): String? {
            val savedLocations = History.getQuickAccessLocationHistory()
            val items: List<HistoryItem<SmartLocation>?> =
                savedLocations.items
            val description = StringBuilder()
            for (item in items) {
                if (description.length > 0) {
                    description.append(", ")
                }
                description.append(item!!.data.title)
            }
            return description.toString()
        }

        override fun getTrackingName(): String {
            return "myaddresses"
        }

        /**
         * Available only when take-me-there is enabled and no openid_login action is registered.
         */
        override fun isAvailable(): Boolean {
            return MainConfig.instance.isTakeMeThereEnabled() && NavigationActionProvider.getActionByTag("openid_login") == null
        }
    }

    /**
     * A nested class without inner, so it holds its fragment explicitly instead of through an
     * outer reference.
     */
    class MotionItem(val fragment: Fragment) : SettingsItem() {
        val motionCapability: MotionCapability

        init {
            motionCapability = MotionCapability
        }

        override fun onSelected(callback: UserAgreementCallback) {
            // Confirming toggles motion: it disables motion when enabled and enables it otherwise,
            // then calls the callback so addItem rebinds the button. Cancelling changes nothing.
            ConfirmationDialog(
                fragment.requireContext(), R.string.haf_nav_title_motion,
                R.string.haf_settings_motion, R.string.haf_motion_optin_desc_button_1,
                R.string.haf_motion_optin_desc_button_3
            ).show(object : ConfirmationDialog.Listener {
                override fun onConfirm() {
                    if (motionCapability.isEnabled()) {
                        motionCapability.disable(fragment)
                    } else {
                        motionCapability.enable(fragment)
                    }
                    callback.onUserAgreement()
                }

                override fun onCancel() {}
            })
        }

        override fun getDescription(): String? {
            return fragment.getString(R.string.haf_settings_motion)
        }

        override fun getTrackingName(): String {
            return "motion"
        }

        override fun isAvailable(): Boolean {
            return motionCapability.connectorAvailable
        }

        public override fun isOn(): Boolean {
            return motionCapability.isEnabled()
        }

        /**
         * Always shows an on/off status, taken from isOn.
         */
        override fun hasStatus(): Boolean {
            return true
        }
    }

    inner class TicketSettingsItem : SettingsItem() {
        /**
         * Both services are looked up once, when the item is created, and either may be null.
         */
        val connector: TicketEosConnector? =
            ServiceLocator.get<TicketEosConnector?>(TicketEosConnector::class.java)
        val fallback: TicketSettingsProvider? = ServiceLocator.get<TicketSettingsProvider?>(TicketSettingsProvider::class.java)

        /**
         * Opens the connector's settings when a connector is present, otherwise the fallback's.
         * The callback is never called.
         */
        override fun onSelected(callback: UserAgreementCallback) {
            if (connector != null) {
                connector.showSettingsScreen(
                    requireActivity(),
                    true,
                    "ticket_shop"
                )
            } else {
                fallback?.showSettings()
            }
        }

        override fun getDescription(): String? {
            return null
        }

        override fun getTrackingName(): String {
            return "ticket-settings"
        }

        /**
         * Only the connector decides availability. A fallback alone does not show the button.
         */
        override fun isAvailable(): Boolean {
            return connector != null
        }
    }

    inner class PushItem : SettingsItem() {
        val settingsFragment: SettingsFragment
            get() = this@SettingsFragment

        override fun onSelected(callback: UserAgreementCallback) {
            // The dialog's outcome goes to UserAgreementListener, which gets this item and the
            // rebind callback.
            val resetUserAgreementListener = UserAgreementListener(this, callback)

            ConfirmationDialog(
                context,
                R.string.haf_settings_remove_push_data,
                R.string.haf_settings_remove_push_data_dialog_message
            ).show(resetUserAgreementListener)
        }

        override fun getDescription(): String? {
            return requireContext().getString(R.string.haf_settings_remove_push_data_desc)
        }

        override fun getTrackingName(): String {
            return "push-useragreement"
        }

        /**
         * Requires push, through isPushAvailable or the line-push flag, and also the
         * user-agreement flag.
         */
        override fun isAvailable(): Boolean {
            return (MainConfig.instance.isPushAvailable(Int.MAX_VALUE)
                    || MainConfig.instance.getBoolean("ENABLE_LINE_PUSH", false)) && MainConfig.instance.getBoolean(
                "PUSH_USER_AGREEMENT_REQUIRED",
                false
            )
        }

        /**
         * PushItem keeps the default hasStatus of false, so this value feeds only the second
         * argument of setStatus.
         */
        override fun isOn(): Boolean {
            return SharedPrefsHelper.hasUserAgreed(context)
        }
    }

    inner class TrackingItem : SettingsItem() {
        override fun onSelected(callback: UserAgreementCallback) {
            // The dialog's outcome goes to TrackingConsentListener, which gets this item and the
            // rebind callback.
            val trackingConsentListener = TrackingConsentListener(this, callback)

            ConfirmationDialog(
                context, R.string.haf_settings_tracking,
                R.string.haf_settings_tracking_question
            ).show(trackingConsentListener)
        }

        override fun getDescription(): String? {
            // The wording switches between enabled and disabled, based on the shared tracker's
            // current setting.
            return requireContext().getString(if (tracker.isTrackingEnabled()) R.string.haf_settings_tracking_enabled else R.string.haf_settings_tracking_disabled)
        }

        override fun getTrackingName(): String {
            return "usage-tracking"
        }

        override fun isAvailable(): Boolean {
            return MainConfig.instance.getBoolean("TRACKING_AVAILABLE", false)
        }

        override fun isOn(): Boolean {
            return tracker.isTrackingEnabled()
        }
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0

        /**
         * Sends one event, with the button type as its only parameter.
         */
        fun trackButtonPress(type: String) {
            Webbug.trackEvent(
                "settings-button-pressed",
                Webbug.Parameter("type", type)
            )
        }

        /**
         * Uses the on/off text resource only when hasStatus is true; otherwise it passes 0, but
         * still passes isOn. For example, an enabled MotionItem gives haf_settings_permissions_on
         * and true, while an agreed PushItem gives 0 and true.
         */
        fun bindItem(item: SettingsItem, button: SettingsButton) {
            button.setDescription(item.getDescription())
            button.setStatus(
                if (item.hasStatus()) if (item.isOn()) R.string.haf_settings_permissions_on else R.string.haf_settings_permissions_off else 0,
                item.isOn()
            )
        }

        /**
         * Walks the children from last to first. It hides the bottom divider of the last visible
         * child that has one, then stops, so earlier children keep their dividers. For example,
         * with A and B visible and C gone, C is skipped and B's divider is hidden. It throws on a
         * null layout.
         */
        fun hideDividers(layout: ViewGroup?) {
            var i = layout!!.getChildCount() - 1
            var found = false
            while (!found && i >= 0) {
                val child = layout.getChildAt(i)
                val divider = child.findViewById<View>(R.id.divider_bottom)
                if (child.visibility == View.VISIBLE && divider != null) {
                    divider.visibility = View.GONE
                    found = true
                }
                i--
            }
        }
    }
    /* Button from the Main Stack Settings
   *
   */
    inner class MainStackItem : SettingsItem() {
        /**
         * Parallel lists filled in init: label i names the stack action at index i.
         */
        val mainStackActions: MutableList<Stack?> = ArrayList<Stack?>()
        val mainStackLabels: MutableList<String?> = ArrayList<String?>()

        override fun onSelected(callback: UserAgreementCallback) {
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(requireContext().getString(R.string.haf_settings_main_stack))
            val labels = mainStackLabels.toTypedArray()
            // indexOf gives -1 when the current main navigation is not listed, and a checked index
            // of -1 leaves no choice selected.
            val checkedIndex = mainStackActions.indexOf(TalnolorBaseActivity.mainNavigation)
            // The choice is handled by MainStackSelectionListener, which gets this item and the
            // rebind callback.
            builder.setSingleChoiceItems(labels, checkedIndex, MainStackSelectionListener(this, callback))
            builder.create().show()
        }

        override fun getDescription(): String? {
            // If the current main navigation is not one of the configured stacks, indexOf
            // returns -1 and there is no description.
            return mainStackLabels.getOrNull(mainStackActions.indexOf(TalnolorBaseActivity.mainNavigation))
        }

        override fun getTrackingName(): String {
            return "open-with"
        }



        override fun isAvailable(): Boolean {
            // Needs the flag and at least two resolved stacks, so that there is a real choice.
            return MainConfig.instance.getBoolean("SETTINGS_MAIN_STACK", false) && mainStackActions.size > 1
        }

        /**
         * Runs after the two list initializers above, because Kotlin runs initializers in
         * declaration order; placed earlier, it would add to lists that do not exist yet. Only
         * tags that resolve to a Stack are kept. requireContext means the item must be created
         * while the fragment is attached.
         */
        init {
            for (stackTag in MainConfig.instance.getStringArray("SETTINGS_MAIN_STACK_VALUES", "")) {
                val action = NavigationActionProvider.getActionByTag(stackTag)
                if (action is Stack) {

                    mainStackActions.add(action)
                    mainStackLabels.add(requireContext().getString(action.title))
                }
            }
        }
    }
}
