/*
 * When invoked, this tracks the press and builds a map screen for the event details fragment. It
 * stores the fragment's current event as a map behaviour in that screen's arguments, then
 * navigates to the screen and tracks the screen view.
 */
package talnolor

import de.talnolor.android.R
import de.talnolor.map.screen.MapScreen
import de.talnolor.tracking.Webbug

internal class EventDetailMapAction(private val fragment: EventDetailsFragment) : () -> Unit {
    override fun invoke() {
        Webbug.trackEvent("events-detailmap-pressed")
        val context = fragment.requireContext()
        val mapScreen = BasicMapScreen().apply {
            // The events configuration is used only when ServiceAreaLoader.canCreate allows it for
            // this context; otherwise default is used.
            arguments = MapScreen.createArguments(
                if (ServiceAreaLoader.canCreate(context, "events")) "events" else "default",
                trackingKey = "event_details",
                isOverlay = false
            )
            setTitle(R.string.haf_title_event_details_map)
        }
        val mapScreenArgs = mapScreen.requireArguments()
        val repository = fragment.requireScreenEnvironment()
        // The list is empty when the view model has no event, so the map then opens without an
        // event action.
        val behaviours = buildList<MapBehaviour> {
            fragment.viewModel.event?.let { event ->
                add(MapBehaviour.ShowEventAction(event))
            }
        }
        BundleStateUtils.saveToBundle(mapScreenArgs, "de.talnolor.arguments.MAP_BEHAVIOURS", repository, behaviours, SerializerUtils.listSerializer(MapBehaviour.serializer()))
        fragment.requireViewNavigation().navigate(mapScreen, 7)
        Webbug.trackScreen(fragment.requireActivity(), "events-detailmap")
    }
}
