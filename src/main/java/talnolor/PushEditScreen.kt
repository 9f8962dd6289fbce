package talnolor

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.data.JourneySubscription
import de.talnolor.data.Subscription
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.extension.DateFormatType
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Base screen for editing a push subscription. Subclasses supply the layout through getLayoutResId
 * and can extend bindViews. All edits go to the subscription held in PushEditViewModel, and saving
 * or deleting goes through PushAboManager inside runWithWaitDialog.
 */
abstract class PushEditScreen : TalnolorView() {

    companion object {

        /**
         * Starting position when weekday flags returned by the weekday choice screen are copied by
         * index into selectedWeekdays.
         */
        const val DEFAULT_INDEX = 0

        /**
         * Does not create a screen. It fills the arguments of the given one, so it must be called
         * before that screen is added. The trigger and isNew flag go in as plain bundle entries,
         * while the subscription goes through saveToBundle with the activity view model.
         */
        @JvmStatic
        fun newInstance(
            screen: PushEditScreen,
            activity: FragmentActivity,
            subscription: Subscription,
            isNew: Boolean,
            subscriptionTrigger: String?,
            fromBoardingSelection: Boolean
        ) {
            val arguments = bundleOf(
                "PushEditScreen.SubscriptionTrigger" to subscriptionTrigger,
                "PushEditScreen.NewSubscription" to isNew,
                "PushEditScreen.FromBoardingSelection" to fromBoardingSelection
            )
            // Stored under the key that loadFromBundle reads in onCreateView. Both keys must stay
            // the same.
            arguments.saveToBundle(
                "PushEditScreen.Subscription",
                activity.activityViewModel(),
                subscription,
                Subscription.serializer(),
            )
            // Replaces any arguments the screen already had, so every value the screen reads later
            // must be in this bundle.
            screen.arguments = arguments
        }
    }

    /**
     * Taken from the arguments in onCreate. It stays null when no trigger was passed to
     * newInstance.
     */
    protected var subscriptionTrigger: String? = null

    /**
     * Scoped to this fragment, so it outlives a configuration change. That is why onCreateView
     * only fills it when it is still empty.
     */
    private val viewModel: PushEditViewModel by viewModels()

    fun editModel(): PushEditViewModel = viewModel


    /**
     * Registered in onCreate, because activity result launchers have to be registered before the
     * fragment is started. It is unregistered in onDestroy.
     */
    private lateinit var subscribeResultLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Both buttons stay null until bindViews runs. updateWeekdaysSummary and updateSaveButtonState
     * do nothing while they are null.
     */
    private var repeatButton: ComplexButton? = null
    private var saveButton: Button? = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the listeners are registered, so subclasses can use it from their own
        // onCreate after calling super.
        subscriptionTrigger = arguments?.getString("PushEditScreen.SubscriptionTrigger")

        subscribeResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                if (permissions[Manifest.permission.POST_NOTIFICATIONS] == true) {
                    // Runs only when the user grants POST_NOTIFICATIONS in the system dialog. A
                    // denial leaves the screen unchanged, with no message.
                    saveSubscription(viewModel.subscription!!)
                }
            }

        setFragmentResultListener("PushWeekdayChoiceScreen.weekdaySelection") { _, result ->
            result.getBooleanArray("PushWeekdayChoiceScreen.weekdaySelection")?.let { selection ->
                var selectedIndex: Int = DEFAULT_INDEX
                // Copies positionally, starting at DEFAULT_INDEX. For example, a returned array of
                // [false, true, ...] clears index 0 and sets index 1 of selectedWeekdays.
                selection.forEach { selected ->
                    viewModel.subscription?.selectedWeekdays?.set(selectedIndex++, selected)
                }
                // Refreshes the summary on the repeat button so it matches the array that was just
                // changed.
                updateWeekdaysSummary()
            }
        }

        // Lauscht auf das Ergebnis des Type-Choice-Screens
        setFragmentResultListener("PushTypeChoiceScreen.requestKey") { _, result ->
            result.getStringArrayList("PushTypeChoiceScreen.activeFlags")?.let {
                // Replaces the whole flag list rather than merging it. The save button is then
                // re-evaluated, because an empty list can disable it.
                viewModel.subscription?.monitorFlags = it
                updateSaveButtonState()
            }
        }
    }

    /**
     * Final so the load-then-bind order below cannot be bypassed. Subclasses change the content
     * through getLayoutResId and bindViews instead.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(getLayoutResId(), container, false) as ViewGroup

        arguments?.let { arguments ->
            val isNew = arguments.getBoolean("PushEditScreen.NewSubscription", false)
            // Loading happens in a coroutine, so the returned view is bound later. If there are no
            // arguments at all, bindViews is never called.
            lifecycleScope.launch {
                val subscription = loadFromBundle(
                    arguments,
                    "PushEditScreen.Subscription",
                    requireActivity().activityViewModel(),
                    Subscription.serializer(),
                )
                if (subscription != null) {
                    // Keeps a subscription the view model already holds, for example after
                    // recreation, so unsaved edits are not overwritten by the original from the
                    // bundle.
                    if (viewModel.subscription == null) {
                        // The screen edits the value returned by createCopy, not the loaded
                        // instance itself. isNew is set together with it, and the delete button's
                        // visibility depends on isNew.
                        viewModel.subscription = subscription.createCopy()
                        viewModel.isNew = isNew
                    }
                }
                // Called even when loading returned null. In that case the bindings run against a
                // view model whose subscription may be null.
                bindViews(rootView)
            }
        }

        return rootView
    }

    final override fun onDestroy() {
        super.onDestroy()
        subscribeResultLauncher.unregister()
    }

    /**
     * Shows a WaitDialog while action runs, and turns any failure other than cancellation into
     * text for onError. Cancelling the dialog cancels the coroutine, and the finally block then
     * dismisses the dialog.
     */
    fun runWithWaitDialog(
        waitDialogTitle: String?,
        action: suspend () -> Unit,
        onError: (CharSequence) -> Unit,
    ) {
        val dialog = WaitDialog(requireContext())

        val saveTask = lifecycleScope.launch {
            if (waitDialogTitle != null) {
                dialog.setWaitText(waitDialogTitle)
            }
            dialog.show()
            try {
                action()
            } catch (ex: Exception) {
                // Rethrowing keeps coroutine cancellation working. Otherwise closing the dialog
                // would be reported as an error.
                if (ex is CancellationException) {
                    throw ex
                }
                // Order matters here. A PushException with a message shows that message even when
                // ErrorMessageFormatter could also format it. Anything neither branch handles gets
                // the generic haf_error_push_unknown text.
                val text = when {
                    ex is PushException && ex.message != null -> ex.message!!
                    ExceptionUtils2.canFormatError(ex) -> ErrorMessageFormatter.formatErrorForOutput(
                        requireContext(),
                        ex
                    )

                    else -> requireContext().getString(R.string.haf_error_push_unknown)
                }
                onError(text)
            } finally {
                dialog.dismiss()
            }
        }
        dialog.setOnCancelListener { saveTask.cancel() }
    }


    /**
     * Wires save, delete, weekday and monitor-flag controls. It runs after the subscription has
     * been loaded in onCreateView.
     */
    open fun bindViews(content: ViewGroup) {
        with(content.findViewById<Button>(R.id.push_interval_save)) {
            setOnClickListener {
                // Passing no argument makes saveSubscription fall back to the view model's
                // subscription. If the user has to grant permission first, the launcher callback
                // in onCreate performs the save instead.
                requestRequiredPermissions(
                    onPermissionsGranted = { saveSubscription() },
                    onExplanation = {
                        Toast.makeText(
                            context,
                            R.string.haf_push_permission_explanation,
                            Toast.LENGTH_LONG
                        ).show()
                    },
                )
            }
            saveButton = this
            updateSaveButtonState()
        }

        content.findViewById<Button>(R.id.push_interval_delete)!!.apply {
            // Only existing subscriptions can be deleted. A new one has nothing registered yet.
            visibility = if (!viewModel.isNew) View.VISIBLE else View.GONE
            setOnClickListener {
                runWithWaitDialog(
                    waitDialogTitle = requireContext().getString(
                        de.talnolor.android.R.string.haf_push_unregister,
                        viewModel.subscription?.getLabel(context),
                    ),
                    action = {
                        PushAboManager(requireContext()).unsubscribe(viewModel.subscription!!)
                        getViewNavigation()?.goBack()
                    },
                    onError = { errorMessage ->
                        Snackbar.make(requireView(), errorMessage, Snackbar.LENGTH_LONG).show()
                    }
                )
            }
        }

        repeatButton = (content.findViewById<ComplexButton>(R.id.push_subscribe_repeat))
        val containerLayout = content.findViewById<LinearLayout>(R.id.weekday_checkboxes_container)

        // Chooses between a button that opens the separate weekday screen (the default) and inline
        // checkboxes. Exactly one of the two is made visible.
        val usePopup = RequestOptionsConfig.instance.getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)

        // Basis-Sichtbarkeit setzen
        repeatButton?.visibility = if (usePopup) View.VISIBLE else View.GONE
        containerLayout?.visibility = if (!usePopup) View.VISIBLE else View.GONE

        if (usePopup) {
            updateWeekdaysSummary()
        } else {
            containerLayout.findViewById<TextView>(R.id.checkboxes_header_text)?.let { textView ->
                textView.text = when {
                    // With no weekday ids, a general description is shown. The more detailed text
                    // needs a JourneySubscription that has both operation-days text and a
                    // timetable end. Otherwise the header is cleared to null.
                    viewModel.weekdayIds() == null -> {
                        requireContext().getString(de.talnolor.android.R.string.haf_push_repeat_description)
                    }

                    (viewModel.subscription as? JourneySubscription)?.getOperationDaysText() != null && (viewModel.subscription as? JourneySubscription)?.getTimetableEnd() != null -> {
                        val seasonBreakEnd =
                            (viewModel.subscription as? JourneySubscription)?.getTimetableEnd()!!
                        requireContext().getString(
                            de.talnolor.android.R.string.haf_push_repeat_info,
                            (viewModel.subscription as? JourneySubscription)?.getOperationDaysText(),
                            StringUtils.getNiceDate(
                                requireContext(),
                                seasonBreakEnd,
                                true,
                                DateFormatType.NORMAL
                            )
                        )
                    }

                    else -> null
                }
            }
            // Only the save button state is refreshed here. Any change to the weekdays themselves
            // is left to PushFlagsUi.
            viewModel.subscription?.selectedWeekdays?.let {
                PushFlagsUi.populateWeekdayCheckboxes(
                    requireContext(),
                    containerLayout,
                    it,
                    viewModel.weekdayIds(),
                ) { _, _ -> updateSaveButtonState() }
            }
        }

        val monitorFlagsPopup = content.findViewById<ComplexButton>(R.id.push_subscribe_type)
        val checkboxesContainer = content.findViewById<LinearLayout>(R.id.type_checkboxes_container)

        // A subscription type with no flag options hides the whole type section.
        // updateSaveButtonState then treats flags as not required.
        val hasOptions = PushFlagsUi.readFlagOptions(
            requireContext(),
            viewModel.flagsResId(),
            viewModel.flagLabelsResId()
        ).isNotEmpty()

        content.findViewById<View>(R.id.push_subscribe_type_container)?.visibility =
            if (hasOptions) View.VISIBLE else View.GONE

        if (hasOptions) {

            // Getrennter Flag für das Monitor-Flag-Widget
            val usePopupForMonitorFlags = RequestOptionsConfig.instance.getBoolean(
                "PUSH_MONITORFLAGS_ON_SUBSCREEN",
                false
            )

            // Basis-Sichtbarkeit setzen
            monitorFlagsPopup!!.visibility = if (usePopupForMonitorFlags) View.VISIBLE else View.GONE
            checkboxesContainer!!.visibility = if (usePopupForMonitorFlags) View.GONE else View.VISIBLE

            // Inhalt befüllen (gleiche Logik wie bei den Wochentagen)
            if (usePopupForMonitorFlags) {
                monitorFlagsPopup.setOnClickListener {
                    // Passes the current flags and resource ids to PushFlagsFragment. A list
                    // returned under PushTypeChoiceScreen.requestKey is applied by the listener
                    // registered in onCreate.
                    NavigationHelper.from(this).pushScreen(PushFlagsFragment().apply {
                        arguments = bundleOf(
                            "PushTypeChoiceScreen.labelArrayRes" to viewModel.flagLabelsResId(),
                            "PushTypeChoiceScreen.flagsArrayRes" to viewModel.flagsResId(),
                            "PushTypeChoiceScreen.activeFlags" to ArrayList(viewModel.monitorFlagList()),
                        )
                    }, 7)
                }
            } else {
                checkboxesContainer.findViewById<TextView>(R.id.checkboxes_header_text).text =
                    resources.getString(de.talnolor.android.R.string.haf_push_monitorflags_description)
                // Each checkbox change goes through setMonitorFlags, and the save button is
                // re-checked right away.
                PushFlagsUi.populateFlagCheckboxes(
                    context = requireContext(),
                    container = checkboxesContainer,
                    headerRes = viewModel.flagLabelsResId(),
                    selectorsRes = viewModel.flagsResId(),
                    activeFlags = viewModel.monitorFlagList(),
                    onChanged = { flags, checked ->
                        viewModel.setMonitorFlags(flags, checked)
                        updateSaveButtonState()
                    }
                )
            }

            updateSaveButtonState()
        }

    }

    /**
     * Returns early when there is no repeat button, for example before bindViews or in the
     * inline-checkbox mode. Fixed patterns get their own strings. For example, the first five
     * entries set and the last two clear selects haf_push_repeat_short_monday_to_friday, and all
     * seven clear selects haf_push_repeat_never.
     */
    fun updateWeekdaysSummary() {
        val button = repeatButton ?: return
        val weekdays = viewModel.subscription?.selectedWeekdays
        if (weekdays != null) {
            button.visibility = View.VISIBLE
            val context = requireContext()

            val summaryText = when {
                weekdays.contentEquals(booleanArrayOf(true, true, true, true, true, false, false)) -> {
                    context.getString(de.talnolor.android.R.string.haf_push_repeat_short_monday_to_friday)
                }
                weekdays.contentEquals(booleanArrayOf(true, true, true, true, true, true, true)) -> {
                    context.getString(de.talnolor.android.R.string.haf_push_repeat_short_every_day)
                }
                weekdays.contentEquals(booleanArrayOf(false, false, false, false, false, false, false)) -> {
                    context.getString(de.talnolor.android.R.string.haf_push_repeat_never)
                }
                else -> {
                    // Any other mix lists the short names of the set indices. For example, [true,
                    // false, true, false, false, false, false] gives entries 0 and 2 joined with
                    // ", ".
                    val shortDays = context.resources.getStringArray(de.talnolor.android.R.array.haf_push_weekdays_text_short_array)
                    (weekdays.indices).filter { weekdays[it] }.joinToString(", ") { shortDays[it] }
                }
            }

            // Nutze den ComplexButton, indem das Attribut gesetzt wird
            button.setSummaryText(summaryText)

            // Setzt den Klick-Listener des ComplexButton direkt
            button.setOnClickListener {
                // The listener holds this same array object. Later in-place changes through the
                // weekday result are therefore passed on to the next choice screen.
                PushWeekdayChoiceScreen.newInstance(this, weekdays)
            }
        }
    }

    /**
     * Replaces the view model's subscription with a copy before subscribing. A failed subscribe
     * still leaves that normalised copy in place, and the error is shown in a Snackbar.
     */
    private fun saveSubscription(
        subscription: Subscription? = null,
    ) {
        runWithWaitDialog(
            waitDialogTitle = null,
            action = {
                viewModel.subscription = (subscription ?: viewModel.subscription!!).createCopy()
                if (viewModel.subscription!!.monitorFlags == null) {
                    // Null monitor flags become an empty list before the subscription is sent.
                    viewModel.subscription!!.monitorFlags = listOf()
                }

                repeatWeekdays().let { repeatWeekdays -> viewModel.subscription!!.repeatWeekdays = repeatWeekdays }

                PushAboManager(requireContext()).subscribe(viewModel.subscription!!, null)
                getViewNavigation()?.goBack()
            },
            onError = { errorMessage ->
                Snackbar.make(requireView(), errorMessage, Snackbar.LENGTH_LONG).show()
            },
        )
    }


    /**
     * Only a JourneySubscription gets weekday indices. For example, [true, false, true, false,
     * false, false, false] becomes [0, 2], and no selected day gives an empty array. Every other
     * type gets null.
     */
    private fun repeatWeekdays(): IntArray? {
        if (viewModel.subscription is JourneySubscription) {
            return viewModel.subscription?.selectedWeekdays?.toList()?.mapIndexedNotNull { index, dayIsSelected ->
                if (dayIsSelected) index else null // nur gewählte Tage
            }?.toIntArray()
        }
        return null
    }

    @SuppressLint("MissingPermission")
    private fun requestRequiredPermissions(
        onPermissionsGranted: () -> Unit,
        onExplanation: () -> Unit,
    ) {
        // The request is skipped, and the action runs directly, when the configuration turns the
        // check off, when the Android version is older than TIRAMISU, or when the subscription is
        // not a JourneySubscription.
        if (!RequestOptionsConfig.instance.getBoolean("PUSH_POST_NOTIFICATIONS_PERMISSION", true) ||
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || viewModel.subscription !is JourneySubscription
        ) {
            onPermissionsGranted()
            return
        }
        val postNotificationPermission =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            )

        when {
            postNotificationPermission == PackageManager.PERMISSION_GRANTED -> {
                onPermissionsGranted()
            }

            // When a rationale is due, only the explanation toast is shown and the permission is
            // not requested. The user has to tap save again.
            shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                onExplanation()
            }

            else -> {
                subscribeResultLauncher.launch(
                    arrayOf(
                        Manifest.permission.POST_NOTIFICATIONS,
                    )
                )
            }
        }
    }

    /**
     * Recomputes the flag options on every call instead of caching them, so it stays correct
     * whatever the view model's resource ids return.
     */
    fun updateSaveButtonState() {
        saveButton?.let { button ->
            val hasOptions = PushFlagsUi.readFlagOptions(
                requireContext(),
                viewModel.flagsResId(),
                viewModel.flagLabelsResId()
            ).isNotEmpty()

            // For example, with options present and monitorFlags empty or null, the button is
            // disabled. A single selected flag enables it.
            val hasSelectedFlags = !viewModel.subscription?.monitorFlags.isNullOrEmpty()

            // Der Button ist aktiv, wenn Flags nicht existieren oder wenn die vorhanden sind auch mindestens ein Flag ausgewählt wurde.
            button.isEnabled = !hasOptions || hasSelectedFlags
        }
    }

}
