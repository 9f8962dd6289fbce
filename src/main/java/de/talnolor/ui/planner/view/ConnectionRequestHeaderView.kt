/*
 * Inflates a trip request form and binds it in two steps. setViewModel observes the view model's
 * texts and the shared request holder for the direction, time and options description. setActions
 * sends taps to the search presenter or writes them back to the holder and the view model. Tap
 * handlers that touch the view model do nothing until setViewModel has run, so the two setup calls
 * may come in either order.
 */
package de.talnolor.ui.planner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.R
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.ViewUtils
import talnolor.ConnectionRequestHolder
import talnolor.ConnectionRequestViewModel
import talnolor.ConnectionSearchFragment
import talnolor.Timestamp2
import java.util.Calendar

/**
 * The inputs of a trip request: start, vias, target, departing or arriving and the time, the
 * options with their description and the search button; the texts come from the view model, the
 * taps go to the screen's presenter.
 */
class ConnectionRequestHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val start: TextView
    private val target: TextView
    private val via: TextView
    private val time: TextView
    private val now: TextView
    private val depart: RadioButton
    private val arrive: RadioButton
    private val options: TextView
    private val optionsDescription: OptionDescriptionView
    private val search: TextView
    private var viewModel: ConnectionRequestViewModel? = null

    init {
        orientation = VERTICAL
        // The lookups must follow the inflate, because the children belong to the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.haf_view_connection_request_header, this, true)
        start = findViewById(R.id.input_start)
        target = findViewById(R.id.input_target)
        via = findViewById(R.id.text_via_overview)
        time = findViewById(R.id.button_time)
        now = findViewById(R.id.button_now)
        depart = findViewById(R.id.radio_depart)
        arrive = findViewById(R.id.radio_arrive)
        options = findViewById(R.id.button_options)
        optionsDescription = findViewById(R.id.options_description)
        search = findViewById(R.id.button_search)
    }

    fun setViewModel(viewModel: ConnectionRequestViewModel, owner: LifecycleOwner) {
        this.viewModel = viewModel
        // The observers are bound to owner's lifecycle. The start row shows the description, while
        // its content description comes from the separate start text resolved against the context.
        viewModel.startDescription.observe(owner) { start.text = it }
        viewModel.targetTitle.observe(owner) { target.text = it }
        viewModel.startText.observe(owner) { start.contentDescription = it?.get(context) }
        viewModel.targetText.observe(owner) { target.contentDescription = it?.get(context) }
        viewModel.viaOverviewText.observe(owner) { ViewUtils.setTextAndVisibility(via, it?.get(context)) }
        viewModel.requestNowVisible.observe(owner) { ViewUtils.setVisible(now, it == true) }
        viewModel.optionsConfig.observe(owner) { config ->
            options.isSelected = config.optionsButtonChecked
            options.contentDescription = config.optionsButtonContentDescription?.get(context)
        }
        // Each change of the shared request refreshes the via overview and rebuilds the direction,
        // time and options description from it.
        ConnectionRequestHolder.liveData.observe(owner) { request ->
            viewModel.updateViaOverview()
            // departFlag checks exactly one of the two radios.
            depart.isChecked = request.departFlag
            arrive.isChecked = !request.departFlag
            // A set time is formatted as day.month. hour:minute, for example "05.03. 14:07"; with
            // no time set the "now" label is shown.
            time.text = request.requestTime?.let { "%1\$td.%1\$tm. %1\$tH:%1\$tM".format(it.getMillis()) } ?: context.getString(R.string.haf_now)
            optionsDescription.setDescriptionText(
                de.talnolor.utils.options.OptionDescriptionProviderFactory.createDescriptionProvider(
                    context, talnolor.ConnectionOptionsDescription.group(context), request, false, false, talnolor.FilterDefaults.productFilters.value
                ).getOptionsDescription()
            )
        }
    }

    fun setActions(presenter: ConnectionSearchFragment) {
        start.setOnClickListener { presenter.onOriginPressed(false) }
        target.setOnClickListener { presenter.onDestinationPressed(false) }
        via.setOnClickListener { presenter.onViaPressed() }
        findViewById<TextView>(R.id.button_swap).setOnClickListener {
            // Swaps start and target through a temporary variable inside the holder's modify
            // block.
            ConnectionRequestHolder.modify { val from = startLocation; startLocation = targetLocation; targetLocation = from }
        }
        depart.setOnClickListener { viewModel?.isOptionEnabled = true }
        arrive.setOnClickListener { viewModel?.isOptionEnabled = false }
        // A null time is what the header shows as now.
        now.setOnClickListener { viewModel?.requestTime = null }
        time.setOnClickListener { pickTime() }
        options.setOnClickListener { presenter.onOptionsPressed() }
        optionsDescription.setOnClickListener { presenter.onOptionsPressed() }
        optionsDescription.setResetClickListener { presenter.updateConnectionOptions() }
        search.setOnClickListener { presenter.startRequest(false) }
    }

    private fun pickTime() {
        // The picker starts at the request's time when one is set, otherwise at the current
        // moment.
        val calendar = Calendar.getInstance().apply { ConnectionRequestHolder.get().requestTime?.let { timeInMillis = it.getMillis() } }
        // Confirming the date opens the time dialog; the seconds are set to zero and the 24-hour
        // clock is used.
        android.app.DatePickerDialog(context, { _, year, month, day ->
            android.app.TimePickerDialog(context, { _, hour, minute ->
                calendar.set(year, month, day, hour, minute, 0)
                // The time is written through the view model; with no view model set, the picked
                // time is dropped.
                viewModel?.requestTime = Timestamp2(calendar.timeInMillis)
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}
