/*
 * Hosts the Compose event list in a fragment and loads today's events only when the shared view
 * model has no date yet.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import de.talnolor.utils.EventResourceProvider

/**
 * The events screen: the events of a day, filtered by group (see [showEventFilter]); it starts
 * with today's.
 */
class EventScreen : TalnolorView() {

    val viewModel: EventDetailsViewModel by lazy { ViewModelProvider(requireActivity())[EventDetailsViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // getViewNavigation must not return null here; the !! throws if it does.
                showEventFilter(viewModel, EventResourceProvider(context), requireActivity(), getViewNavigation()!!)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model belongs to the activity, so a date chosen earlier survives a return from
        // the details screen or a recreated view. Only the first visit loads today.
        if (viewModel.currentDate.value == null) {
            viewModel.selectDate(requireActivity(), Timestamp2())
        }
    }
}
