/*
 * Lets the user edit the push subscription held by the edit model: lead time, initial delay,
 * channels for journey subscriptions, and sound, with most options switched by
 * RequestOptionsConfig flags. bindViews wires each button either to a choice dialog or to the
 * channel chooser. A pick writes minutes from parallel resource arrays into the subscription,
 * refreshes that button's summary, and calls updateSaveButtonState. Channel choices return as a
 * fragment result that updates both the view model's set, which drives the channel summary through
 * LiveData, and the subscription. findLabel maps stored minutes back to label text.
 */
package talnolor

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import de.talnolor.android.R
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushSubscription
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.ViewUtils

class PushSubscribeScreen: PushEditScreen() {

    /**
     * The channel id set is written through mutableChannelIds and observed through channelIds.
     */
    private val viewModel: PushChannelsViewModel by viewModels()

    override fun getLayoutResId() = R.layout.haf_screen_push_subscribe

    /**
     * Each texts array is read in parallel with its minutes array: dialog position i stores
     * minutes[i], so both must keep the same order and length.
     */
    private val leadTimeTexts: Array<String> by lazy { resources.getStringArray(R.array.haf_push_lead_time_text_array) }
    private val leadTimeMinutes: IntArray by lazy { resources.getIntArray(R.array.haf_push_lead_time_minutes_array) }

    private val delayTexts: Array<String> by lazy { resources.getStringArray(R.array.haf_push_delay_text_array) }
    private val delayMinutes: IntArray by lazy { resources.getIntArray(R.array.haf_push_delay_minutes_array) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is registered in onCreate, before the channel chooser opened from bindViews can
        // deliver a result; a result without ids changes nothing.
        setFragmentResultListener("PushChannelChoiceScreen.key") { _, result ->
            val ids = result.getStringArrayList("PushChannelChoiceScreen.ids")
            if (ids != null) {
                viewModel.mutableChannelIds.value = ids.toSet()
                // The view model is updated even when there is no subscription; the subscription
                // gets its own mutable copy.
                editModel().subscription?.subscribedChannelIds = ids.toMutableList()
                updateSaveButtonState()
            }
        }
    }

    override fun bindViews(content: ViewGroup) {
        super.bindViews(content)
        setTitle(getString(if (editModel().subscription is JourneyPushAbo) R.string.hat_text_push_journey_alarm else R.string.haf_pushsubs_cap))

        ViewUtils.setVisible(content.findViewById(R.id.push_subscribe_description),
            RequestOptionsConfig.instance.getBoolean("PUSH_SHOW_DESCRIPTION", false))

        val subDescText = content.findViewById<TextView>(R.id.push_subscribe_sub_description)
        // The sub description is filled only when partDescription is non-null; otherwise the
        // layout's text stays.
        editModel().subscription?.partDescription?.let { partDescription ->
            subDescText.text = getString(R.string.haf_connection_subscription_sub_negative, partDescription)
        }
        ViewUtils.setVisible(
            content.findViewById(R.id.push_subscribe_leadtime_description),
            !RequestOptionsConfig.instance.getBoolean("PUSH_NO_VORLAUF_INFO", false)
        )
        // The container and button are made visible explicitly only when this flag is off.
        if (!RequestOptionsConfig.instance.getBoolean("PUSH_NO_VORLAUF", false)) {
            ViewUtils.setVisible(content.findViewById(R.id.push_subscribe_leadtime_container), true)
            val leadTimeButton: ComplexButton = content.findViewById(R.id.push_subscribe_leadtime)
            ViewUtils.setVisible(leadTimeButton, true)
            leadTimeButton.setOnClickListener {
                showChoiceDialog(R.string.haf_push_create_lead_time_title,
                    { position: Int ->
                        editModel().subscription?.notifyLeadTime = leadTimeMinutes[position]
                        updateLeadTimeSummary(this, leadTimeButton)
                        updateSaveButtonState()
                    }, leadTimeTexts
                )
            }
            // Shows the current value before any pick is made.
            updateLeadTimeSummary(this, leadTimeButton)
        }

        ViewUtils.setVisible(content.findViewById(R.id.push_subscribe_delay_description),
            !RequestOptionsConfig.instance.getBoolean("PUSH_NO_DELAY_INFO", false))
        val delayButton: ComplexButton = content.findViewById(R.id.push_subscribe_delay)
        updateDelaySummary(this, delayButton)
        delayButton.setOnClickListener {
            showChoiceDialog(R.string.haf_push_create_delay_title,
                { position: Int ->
                    editModel().subscription?.notifyInitialDelay = delayMinutes[position]
                    updateDelaySummary(this, delayButton)
                    updateSaveButtonState()
                }, delayTexts
            )
        }

        // Requires both the flag and a JourneyPushAbo subscription.
        if (RequestOptionsConfig.instance.getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false)
            && editModel().subscription is JourneyPushAbo) {
            ViewUtils.setVisible(content.findViewById(R.id.push_subscribe_channel_container), true)
            val channelButton: ComplexButton = content.findViewById(R.id.push_subscribe_channel)
            // Seeds the view model so that the observer's first summary shows the channels already
            // subscribed.
            editModel().subscription?.subscribedChannelIds?.let { subscribedChannelIds ->
                viewModel.mutableChannelIds.value = subscribedChannelIds.toSet()
            }
            viewModel.channelIds.observe(
                viewLifecycleOwner,
                Observer<Set<String>> { channelIds ->
                    channelButton.setSummaryTexts(channelIds.toList())
                }
            )
            channelButton.setOnClickListener {
                // Passes the current set as an ArrayList argument, defaulting to empty while
                // channelIds has no value.
                NavigationHelper.from(this).pushScreen(PushChannelChoiceScreen().apply {
                    arguments = bundleOf("PushChannelChoiceScreen.ids" to ArrayList(viewModel.channelIds.value.orEmpty()))
                }, 7)
            }
        }
        val acousticSignal = content.findViewById<CheckBox>(R.id.push_acoustic_signal)
        // Skipped when the layout has no such check box.
        if (acousticSignal != null) {
            // The box mirrors noSound directly, and it is unchecked when noSound is null or there
            // is no subscription.
            acousticSignal.isChecked = editModel().subscription?.noSound == true
            acousticSignal.setOnCheckedChangeListener { _, isChecked ->
                editModel().subscription?.noSound = isChecked
            }
            val showItem = RequestOptionsConfig.instance.getBoolean("PUSH_SOUND_ITEM", false)
            ViewUtils.setVisible(content.findViewById(R.id.push_acoustic_signal_container), showItem)
        }
        val info = getString(R.string.haf_push_important_info)
        // Info and hint views are hidden when their strings are empty.
        ViewUtils.setVisible(content.findViewById(R.id.push_subcribe_important_info), info.isNotEmpty())
        val hint = getString(R.string.haf_push_alarm_hint)
        ViewUtils.setVisible(content.findViewById(R.id.push_subscribe_alarm_hint), hint.isNotEmpty())
    }

    /**
     * Items appear in the order of values, and DialogDoneClickListener receives onClickCallback
     * for the tapped position.
     */
    fun showChoiceDialog(titleId: Int, onClickCallback: (Int) -> Unit, values: Array<String>) {
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        adapter.addAll(*values)

        AlertDialog.Builder(requireContext())
            .setTitle(resources.getString(titleId))
            .setAdapter(adapter, DialogDoneClickListener(onClickCallback))
            .show()
    }

    companion object {
        @JvmStatic
        fun create(activity: FragmentActivity, subscription: PushSubscription, alarm: Boolean): PushSubscribeScreen {
            val fragment = PushSubscribeScreen()
            newInstance(fragment, activity, subscription, alarm, null, false)
            return fragment
        }

        fun updateLeadTimeSummary(fragment: PushSubscribeScreen, leadTimeButton: ComplexButton) {
            val minutes = fragment.editModel().subscription?.notifyLeadTime
            leadTimeButton.setSummaryText(findLabel(minutes, fragment.leadTimeMinutes, fragment.leadTimeTexts))
        }

        fun updateDelaySummary(fragment: PushSubscribeScreen, delayButton: ComplexButton) {
            val minutes = fragment.editModel().subscription?.notifyInitialDelay
            delayButton.setSummaryText(findLabel(minutes, fragment.delayMinutes, fragment.delayTexts))
        }

        /**
         * Example: minutes 15 with values [0,15,30] and labels ["none","15","30"] gives index 1,
         * so "15"; minutes 20 gives indexOf -1, so null, as does an index past the end of labels.
         */
        fun findLabel(minutes: Int?, values: IntArray, labels: Array<String>): String? {
            if (minutes == null) {
                return null
            }
            val index = values.indexOf(minutes)
            if (index in labels.indices) {
                return labels[index]
            }
            return null
        }
    }
}
