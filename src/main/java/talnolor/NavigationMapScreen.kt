/*
 * Replaces the map screen's standard content with a NavigateMapContent that keeps the old view's
 * slot. It then binds that content and waits for the navigation manager, which a service binding
 * collector delivers while the view is at least STARTED. bindManager hands the session to the
 * content and registers two listeners, which onDestroyView removes again.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.talnolor.android.R
import de.talnolor.map.screen.MapScreen
import kotlinx.coroutines.launch

/**
 * The map of a guided trip: the map with the trip's cards ([NavigateMapContent]) over it, tied to
 * the navigation service's manager once bound.
 */
class NavigationMapScreen : MapScreen(), NavigationListener {
    private lateinit var navigateContent: NavigateMapContent
    private var manager: NavigationManager? = null

    override fun supportsNavigationBanner(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        // the trip's controls take the place of the common ones
        navigateContent = NavigateMapContent(requireContext())
        navigateContent.id = R.id.map_content
        // Reusing the index and layout params keeps the replacement in the removed view's place.
        // The mapContent field is then reassigned, so base-class code that uses it reaches the
        // navigation content.
        val index = root.indexOfChild(mapContent)
        val params = mapContent.layoutParams
        root.removeView(mapContent)
        root.addView(navigateContent, index, params)
        mapContent = navigateContent
        setTitle(R.string.haf_navigate_title)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigateContent.bind(viewLifecycleOwner, childFragmentManager, viewModel, NavigationHelper.of(this))
        val tasks = FragmentTaskQueue(this)
        tasks.add { bindManager(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle restarts the collection each time the view reaches STARTED and
            // cancels it when the view drops below that state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { ServiceBindingCollector(tasks).collect(this) }
        }
    }

    private fun bindManager(session: NavigationManager) {
        manager = session
        val content = navigateContent
        content.navigationSession = session
        // When the session has no connection or settings yet, the content keeps its previous trip
        // and options.
        content.trip = session.connection ?: content.trip
        content.tripOptions = session.settings ?: content.tripOptions
        content.navigationEventHandler = content.NavigationEventHandler(session)
        content.resumeButton.setOnClickListener(content.ResumeButtonListener(session))
        // The content's handler is registered here only if the content is attached at this moment;
        // this screen is registered in every case.
        if (content.isAttachedToWindow) session.addListener(content.navigationEventHandler!!)
        session.addListener(this)
        content.scheduleRefresh()
    }

    override fun onCardsChanged(removedCount: Int, addedCount: Int) {
        navigateContent.scheduleRefresh()
    }

    /**
     * Returns false because this screen leaves events to the content's handler and reacts only to
     * card changes.
     */
    override fun onNavigationEvent(event: NavigationEvent): Boolean = false

    override fun onDestroyView() {
        // Both listeners are taken off the manager before the view goes, since the manager keeps
        // them in its list and posts to them on the UI thread.
        manager?.let { session ->
            session.removeListener(this)
            navigateContent.navigationEventHandler?.let { session.removeListener(it) }
        }
        manager = null
        super.onDestroyView()
    }
}
