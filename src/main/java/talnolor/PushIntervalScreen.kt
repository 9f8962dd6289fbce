/*
 * Screen for editing an interval push alert, whose begin and end times are chosen on two buttons.
 * bindViews fills a from-to header from a ConnectionPushAbo2's request parameters, a notice
 * quoting the configured maximum interval, the time buttons and the options description. showNew
 * sets up the screen for a new IntervalPushAbo and shows it. The two companion actions write a
 * picked time into the alert's begin or end, each passing the same configured maximum.
 */
package talnolor

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.IntervalPushAbo
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.ConnectionOptionDescriptionProvider
import de.talnolor.utils.StringUtils
import kotlin.jvm.functions.Function2

class PushIntervalScreen : PushEditScreen() {

    override fun getLayoutResId(): Int = R.layout.haf_screen_push_interval

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_pushdialog_iv_title)
    }

    override fun bindViews(content: ViewGroup) {
        super.bindViews(content)
        val headerView: TextView = content.findViewById(R.id.push_interval_header)
        // The header is set only when the subscription is a ConnectionPushAbo2 with request
        // parameters; otherwise it keeps its layout text. A missing start location puts a null
        // origin name into both strings.
        val reqParams = (editModel().subscription as? ConnectionPushAbo2)?.reqParams
        reqParams?.let {
            val originName = it.startLocation?.name
            val destinationName = it.targetLocation.name
            headerView.text = getString(R.string.haf_push_interval_header, originName, destinationName)
            headerView.contentDescription = getString(R.string.haf_descr_from_to, originName, destinationName)
        }
        val noticeView = content.findViewById<TextView>(R.id.push_interval_notice)
        // The maximum comes from PUSH_MAX_INTERVALL_MINUTES and is 120 when that key is unset, so
        // the notice then shows 120.
        val intervalMinutes = RequestOptionsConfig.instance.getInt("PUSH_MAX_INTERVALL_MINUTES", 120)
        noticeView.text = String.format(
            resources.getString(R.string.haf_pushdialog_iv_description),
            intervalMinutes
        )
        setupIntervalButtons(content)
        val optionDescriptionView = content.findViewById<OptionDescriptionView>(R.id.options_description)
        // Receives null request parameters when the subscription is not a ConnectionPushAbo2.
        val descriptionProvider = ConnectionOptionDescriptionProvider(
            context,
            (editModel().subscription as? ConnectionPushAbo2)?.reqParams
        )
        optionDescriptionView.setDescriptionText(
            OptionDescriptionView.getOptionDescriptionText(descriptionProvider, resources)
        )
        optionDescriptionView.visibility = OptionDescriptionView.getOptionDescriptionVisibility(descriptionProvider)
    }

    /**
     * Each summary shows the stored time through StringUtils.getNiceTime. It is null when the
     * subscription isn't an IntervalPushAbo or has no time set. Both listeners receive this screen
     * and content.
     */
    fun setupIntervalButtons(content: ViewGroup) {
        val startButton = content.findViewById<ComplexButton>(R.id.push_interval_begin)
        val intervalBegin = (editModel().subscription as? IntervalPushAbo)?.intervalBegin
        startButton.setSummaryText(intervalBegin?.let {
            StringUtils.getNiceTime(requireContext(), it)
        })
        startButton.setOnClickListener(BeginTimeClickListener(this, content))
        val endButton = content.findViewById<ComplexButton>(R.id.push_interval_end)
        val intervalEnd = (editModel().subscription as? IntervalPushAbo)?.intervalEnd
        endButton.setSummaryText(intervalEnd?.let {
            StringUtils.getNiceTime(requireContext(), it)
        })
        endButton.setOnClickListener(EndTimeClickListener(this, content))
    }

    companion object {
        const val NO_FLAGS = 0

        /** Shows this screen from [from] for a new interval alert of [request], from its request time. */
        @JvmStatic
        fun showNew(from: TalnolorView, request: TripRequest) {
            val screen = PushIntervalScreen()
            newInstance(screen, from.requireActivity(), IntervalPushAbo(request), true, null, false)
            from.getViewNavigation()?.showView(screen, null, 7)
        }

        /**
         * Does nothing unless the dialog's pushAbo is an IntervalPushAbo, and the maximum is read
         * again on every pick.
         */
        object SetIntervalBeginAction : Function2<TimePickerDialog, Timestamp2, Unit> {
            override fun invoke(
                dialog: TimePickerDialog,
                time: Timestamp2,
            ) {
                (dialog.pushAbo as? IntervalPushAbo)?.let {
                    val maxIntervalMinutes = RequestOptionsConfig.instance
                        .getInt("PUSH_MAX_INTERVALL_MINUTES", 120)
                    // The configured maximum, for example 120, is passed as maxIntervalMinutes.
                    it.setIntervalBegin(time, maxIntervalMinutes, 5)
                }
            }
        }

        /**
         * Works like SetIntervalBeginAction but writes the interval end.
         */
        object SetIntervalEndAction : Function2<TimePickerDialog, Timestamp2, Unit> {
            override fun invoke(
                dialog: TimePickerDialog,
                time: Timestamp2,
            ) {
                (dialog.pushAbo as? IntervalPushAbo)?.let {
                    val maxIntervalMinutes = RequestOptionsConfig.instance
                        .getInt("PUSH_MAX_INTERVALL_MINUTES", 120)
                    it.setIntervalEnd(time, maxIntervalMinutes, 5)
                }
            }
        }
    }
}
