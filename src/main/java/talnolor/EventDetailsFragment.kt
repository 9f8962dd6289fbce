/*
 * Fills the event details layout from the event held by the activity-scoped EventDetailsViewModel,
 * and formats an event's start and end as local clock times.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils

/**
 * The details of the event chosen in the events screen: its name, time, place and text.
 */
class EventDetailsFragment : TalnolorView() {

    /**
     * Scoped to the activity, so this is the same instance that showEventDetails sets the event on
     * before it opens this fragment.
     */
    val viewModel: EventDetailsViewModel by lazy { ViewModelProvider(requireActivity())[EventDetailsViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.haf_screen_event_details, container, false)
        // With no event set, the inflated layout is returned with none of its texts filled.
        viewModel.event?.let { event ->
            root.findViewById<TextView>(R.id.text_event_name).text = event.name
            root.findViewById<TextView>(R.id.text_event_time).text = eventTimeText(requireContext(), event)
            root.findViewById<TextView>(R.id.text_event_location).text = event.location.name
            ViewUtils.setTextAndVisibility(root.findViewById(R.id.text_event_description), event.description)
        }
        return root
    }
}

/** The times an event runs from and to. */
fun eventTimeText(context: Context, event: Event): String {
    val format = DateFormat.getTimeFormat(context)
    // A missing start or end is dropped, so a single time shows alone and neither gives an empty
    // string. In a 24-hour locale, 18:00 and 22:00 give "18:00 – 22:00".
    return listOfNotNull(event.start, event.end).joinToString(" – ") { format.format(it.toMillis()) }
}
