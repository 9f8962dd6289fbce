/*
 * Screen where the user builds a train search request. Each input is bound to view model LiveData,
 * and every change writes a copied request back through updateRequest. Which date, time and
 * country controls appear follows flags on the view model. Clicks are passed to listener classes
 * that receive this fragment, and results from screens they open come back through the fragment
 * result listener registered in onAttach.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.viewModelFactory
import de.talnolor.android.R
import de.talnolor.ui.view.DateTimeButton
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.livedata.BindingUtils
import kotlinx.serialization.json.Json

class TrainSearchRequestFragment : TalnolorView(), ScreenContract {

    /**
     * Computed lazily on first access. An in-memory payload is cast directly, and a bundle payload
     * is decoded from its JSON string. If there are no arguments, no parcel, null data or null
     * JSON, the default request is used instead, with an empty train name, DateTime(0) and product
     * bits read from resources. Because the default calls requireContext, the first access must
     * happen while the fragment is attached.
     */
    val requestParams by lazy {
        arguments?.let { args ->
            val serializer = TrainSearchRequestParams.serializer()
            args.getParcelable<JsonParcel>("ARG_REQUEST_PARAMS")?.let { parcel ->
                when (val content = parcel.content) {
                    is JsonParcel.Payload.FromSerializableX<*> -> content.data as TrainSearchRequestParams?
                    is JsonParcel.Payload.FromBundle -> content.json?.let { json -> Json.decodeFromString(serializer, json) }
                }
            }
        } ?: TrainSearchRequestParams(
            "",
            DateTime(0),
            true,
            false,
            products = ProductBits(
                requireContext().resources.getInteger(R.integer.haf_default_trainsearch_request_product_bits)
            )
        )
    }

    /**
     * The view model is scoped to this fragment and built on first access by an initializer that
     * is handed this fragment.
     */
    val viewModel: TrainSearchViewModel by viewModels {
        viewModelFactory {
            addInitializer(TrainSearchViewModel::class, TrainSearchViewModelInitializer(this@TrainSearchRequestFragment))
        }
    }

    /**
     * The result listener uses this fragment as its lifecycle owner. Results are therefore
     * delivered only while the fragment is at least started, and the listener is dropped when the
     * fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.haf_nav_title_trainsearch)
        hasOwnTitle = true
        parentFragmentManager.setFragmentResultListener(
            REQUEST_KEY_TRAINSEARCH_REQUEST,
            this,
            TrainSearchRequestResultListener(this)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the view itself. Every lookup is
        // null-tolerant, so a layout that lacks a view simply skips that binding.
        return inflater.inflate(R.layout.haf_screen_trainsearch_request, container, false).apply {

            findViewById<EditText?>(R.id.trainsearch_input_start)?.let { input ->
                BindingUtils.bindEditText(input, viewLifecycleOwner, viewModel.trainName) { text: String? ->
                    viewModel.updateRequest(viewModel.currentRequest().copy(trainName = text ?: ""))
                }
            }

            ViewUtils.setVisible(findViewById(R.id.trainsearch_layout_stop), viewModel.showStop)
            findViewById<TextView?>(R.id.trainsearch_input_stop)?.let { input ->
                input.setOnClickListener(StopInputClickListener(this@TrainSearchRequestFragment, input))
                BindingUtils.bindText(input, viewLifecycleOwner, viewModel.stopName)
            }
            findViewById<ImageButton?>(R.id.trainsearch_button_clear_stop)
                ?.setOnClickListener(ClearStopClickListener(0, this@TrainSearchRequestFragment))

            // A checked box means the value is used, so the "ignore" flag is its inverse
            findViewById<CheckBox?>(R.id.trainsearch_checkbox_date)?.let { checkBox ->
                ViewUtils.setVisible(checkBox, viewModel.showDate)
                // The box reflects dateEnabled, and each toggle writes a copied request back.
                // Unchecking it stores ignoreDate = true.
                BindingUtils.bindCompoundButton(checkBox, viewLifecycleOwner, viewModel.dateEnabled) { enable: Boolean ->
                    viewModel.updateRequest(viewModel.currentRequest().copy(ignoreDate = !enable))
                }
            }
            val dateButton = findViewById<DateTimeButton?>(R.id.button_date)?.also { button ->
                ViewUtils.setVisible(button, viewModel.showDate)
                // The date button is disabled while dateEnabled is false, so an ignored date
                // cannot be edited.
                BindingUtils.bindEnabled(button, viewLifecycleOwner, viewModel.dateEnabled)
            }

            findViewById<CheckBox?>(R.id.trainsearch_checkbox_time)?.let { checkBox ->
                ViewUtils.setVisible(checkBox, viewModel.showTime)
                BindingUtils.bindCompoundButton(checkBox, viewLifecycleOwner, viewModel.timeEnabled) { enable: Boolean ->
                    viewModel.updateRequest(viewModel.currentRequest().copy(ignoreTime = !enable))
                }
            }
            val timeButton = findViewById<DateTimeButton?>(R.id.button_time)?.also { button ->
                ViewUtils.setVisible(button, viewModel.showTime)
                BindingUtils.bindEnabled(button, viewLifecycleOwner, viewModel.timeEnabled)
            }
            // The "now" button is shown only when both the date and the time controls are visible.
            findViewById<TextView?>(R.id.trainsearch_button_time_now)?.let { button ->
                ViewUtils.setVisible(button, viewModel.showTime && viewModel.showDate)
                button.setOnClickListener(TimeNowClickListener(this@TrainSearchRequestFragment))
            }

            // This runs on every change of dateTime, and a null value is shown as DateTime(0). The
            // click listeners are rebuilt each time with the current date, so they always carry
            // the value on screen. The content descriptions use the longer description format for
            // accessibility.
            viewModel.dateTime.observe(viewLifecycleOwner) { dateTime: DateTime? ->
                val date = dateTime ?: DateTime(0)
                dateButton?.let { button ->
                    button.text = StringUtils.getNiceDate(requireContext(), date, true, DateFormatType.SHORT)
                    button.contentDescription = getString(R.string.haf_descr_date_prefix) + " " +
                            StringUtils.getNiceDate(requireContext(), date, false, DateFormatType.DESCRIPTION)
                    button.setOnClickListener(DateButtonClickListener(this@TrainSearchRequestFragment, date, 0))
                }
                timeButton?.let { button ->
                    button.text = StringUtils.getNiceTime(requireContext(), date)
                    button.contentDescription = getString(R.string.haf_descr_time_prefix) + " " +
                            StringUtils.getNiceTime(requireContext(), date)
                    button.setOnClickListener(TimeButtonClickListener(0, this@TrainSearchRequestFragment, date))
                }
            }
            findViewById<View?>(R.id.trainsearch_separator_date_time)?.let { separatorView ->
                ViewUtils.setVisible(separatorView, (viewModel.showDate || viewModel.showTime) && viewModel.country.isNotEmpty())
            }
            findViewById<CheckBox?>(R.id.trainsearch_checkbox_country)?.let { checkbox ->
                ViewUtils.setVisible(checkbox, viewModel.country.isNotEmpty())
                // Checking the box copies the view model's country into the request. Unchecking it
                // stores null, not an empty string.
                BindingUtils.bindCompoundButton(checkbox, viewLifecycleOwner, viewModel.countryEnabled) { enable: Boolean ->
                    viewModel.updateRequest(
                        viewModel.currentRequest().copy(
                            country = if (enable) viewModel.country else null
                        )
                    )
                }
            }

            findViewById<OnlineOfflineSearchButton?>(R.id.trainsearch_button_search)
                ?.setOnSearchListener(StartSearchListener(this@TrainSearchRequestFragment))
        }
    }

    companion object {
        /**
         * Results must be set under this exact key to reach the listener registered in onAttach.
         */
        const val REQUEST_KEY_TRAINSEARCH_REQUEST = "trainsearchRequest"
    }
}
