/*
 * Observes value changes for two kinds of screen, chosen by mode. In mode 0 the target is a map
 * screen and each non-null Journey opens a journey details view through the view navigation.
 * Otherwise the target is a connection details screen and a Boolean switches its embedded map:
 * true adds a map fragment if none is present, fades out the snackbar container and sticky content
 * and tracks a screen view; false removes the fragment and fades those views back in. The screen's
 * animating flag is set true here when a fade starts, and while it stays true a false value is
 * ignored.
 */
package talnolor

import androidx.lifecycle.Observer
import android.view.animation.AnimationUtils
import de.talnolor.android.R
import de.talnolor.data.Journey
import de.talnolor.map.screen.MapScreen
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.awaitDeferred
import de.talnolor.utils.enrichAsync

/**
 * mode is fixed at construction and decides how target is cast; a target of the wrong type throws
 * ClassCastException on the first change.
 */
class ScreenChangeObserver2(val target: TalnolorView, val mode: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                val mapScreen = target as MapScreen
                // Null journeys are ignored, so clearing the observed value does not navigate.
                val journey = value as Journey?
                if (journey != null) {
                    val activity = mapScreen.requireActivity()
                    val viewNavigation = NavigationHelper.provideTalnolorViewNavigation(mapScreen)
                    val journeyScreen = JourneyDetailsScreen.newInstance(activity, journey, null)!!
                    viewNavigation.showView(journeyScreen, 7)
                }
            }
            else -> {
                val detailsScreen = target as ConnectionDetailsScreen
                // The value must be a non-null Boolean; otherwise the cast throws.
                val show = value as Boolean
                if (show) {
                    // A map is created only when the container does not already hold a MapScreen,
                    // so repeated true values do not stack fragments.
                    if (detailsScreen.childFragmentManager.findFragmentById(R.id.fragment_connection_detail) !is MapScreen) {
                        // The DETAILS_MAP_SWIPE_ENABLED option, false by default, selects the
                        // swipe variant.
                        val enabled = RequestOptionsConfig.instance.getBoolean("DETAILS_MAP_SWIPE_ENABLED", false)
                        val newMapScreen = if (enabled) SwipeMapScreen() else MapScreen()
                        newMapScreen.setArguments(detailsScreen.mapArguments)
                        // The details screen's onDestroyObserver is attached to the new map's
                        // lifecycle so it receives that map's lifecycle events.
                        newMapScreen.lifecycle.addObserver(detailsScreen.onDestroyObserver)
                        val connection = detailsScreen.getConnection()
                        val lifecycleOwner = detailsScreen.getViewLifecycleOwner()
                        // Enrichment and setMapConnection run only when a map view model exists;
                        // enrichment also needs a non-null connection, but setMapConnection is
                        // called even with null.
                        if (detailsScreen.mapViewModel != null) {
                            if (connection != null) {
                                val deferred =
                                    enrichAsync(connection, detailsScreen.requireContext(), lifecycleOwner)
                                val mapConnection = EnrichedConnectionCallback(detailsScreen, connection)
                                awaitDeferred(deferred, mapConnection, lifecycleOwner)
                            }
                            detailsScreen.setMapConnection(connection)
                        }
                        newMapScreen.disableTrm()
                        val fragmentManager = detailsScreen.childFragmentManager
                        val transaction =
                            fragmentManager.beginTransaction()
                        // Enter and exit use fades; the pop animations are 0, meaning none.
                        transaction.setCustomAnimations(
                            R.anim.haf_fade_in,
                            R.anim.haf_fade_out,
                            0,
                            0
                        )
                        transaction.replace(R.id.fragment_connection_detail, newMapScreen)
                        transaction.commit()
                        // The banner follows whether the newly created map supports it.
                        NavigationBannerHelper.update(
                            detailsScreen.requireActivity(),
                            newMapScreen.supportsNavigationBanner()
                        )
                    }
                    // The fades run only when a snackbar container exists; the sticky content is
                    // faded along with it only while visible.
                    val container = detailsScreen.snackbarContainer
                    if (container != null) {
                        val haf_fade_out =
                            AnimationUtils.loadAnimation(detailsScreen.getContext(), R.anim.haf_fade_out)
                        haf_fade_out.setAnimationListener(
                            detailsScreen.HideAnimationListener(container)
                        )
                        container.startAnimation(haf_fade_out)
                        if (ViewUtils.isVisible(detailsScreen.externalContentStickyContainer)) {
                            val haf_fade_out_for_map =
                                AnimationUtils.loadAnimation(
                                    detailsScreen.getContext(),
                                    R.anim.haf_fade_out
                                )
                            haf_fade_out_for_map.setAnimationListener(detailsScreen.FadeAnimationListener(false))
                            detailsScreen.externalContentStickyContainer.startAnimation(haf_fade_out_for_map)
                        }
                        // While this stays true, a following false value skips the removal path.
                        detailsScreen.animating = true
                    }
                    // Tracked on every true value, even when a map was already shown.
                    Webbug.trackScreen(
                        detailsScreen.requireActivity(),
                        "map",
                        Webbug.Parameter("type", "tripdetails")
                    )
                } else if (!detailsScreen.animating) {
                    // Hiding removes whatever fragment sits in the container, not only a
                    // MapScreen.
                    val findFragmentById =
                        detailsScreen.childFragmentManager.findFragmentById(R.id.fragment_connection_detail)
                    if (findFragmentById != null) {
                        val fragmentManager = detailsScreen.childFragmentManager
                        val transaction =
                            fragmentManager.beginTransaction()
                        transaction.setCustomAnimations(
                            R.anim.haf_fade_in,
                            R.anim.haf_fade_out,
                            0,
                            0
                        )
                        transaction.remove(findFragmentById)
                        transaction.commit()
                    }
                    val container = detailsScreen.snackbarContainer
                    if (container != null) {
                        // visibility 0 is View.VISIBLE; an already visible container returns
                        // early, skipping the fade-in and the banner update below.
                        if (container.visibility == 0) {
                            return
                        }
                        // Made visible before the fade-in starts so the animation can be seen.
                        container.visibility = 0
                        val haf_fade_in =
                            AnimationUtils.loadAnimation(detailsScreen.getContext(), R.anim.haf_fade_in)
                        haf_fade_in.setAnimationListener(
                            detailsScreen.ShowAnimationListener()
                        )
                        container.startAnimation(haf_fade_in)
                        if (ViewUtils.isVisible(detailsScreen.externalContentStickyContainer)) {
                            val haf_fade_in_for_map =
                                AnimationUtils.loadAnimation(
                                    detailsScreen.getContext(),
                                    R.anim.haf_fade_in
                                )
                            haf_fade_in_for_map.setAnimationListener(detailsScreen.FadeAnimationListener(true))
                            detailsScreen.externalContentStickyContainer.startAnimation(
                                haf_fade_in_for_map
                            )
                        }
                        detailsScreen.animating = true
                    }
                    // With the map removed, the banner now follows the details screen itself.
                    NavigationBannerHelper.update(detailsScreen.requireActivity(), detailsScreen.supportsNavigationBanner())
                }
            }
        }
    }
}
