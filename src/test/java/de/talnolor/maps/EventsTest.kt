/*
 * Opens the events screen through its navigation action, waits for the day's events to load, then
 * checks the list's texts before and after filtering by group. The helpers read the Compose
 * semantics tree directly. findRoot searches the view tree depth-first for the first
 * ViewRootForTest, and nodes flattens that root's unmerged semantics tree. texts and description
 * pull text and content description from each node. click uses the same tree to find an element's
 * bounds, then sends a down and an up touch at their centre to the root view.
 */
package de.talnolor.maps

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.talnolor.app.menu.navigationactions.Events
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talnolor.EventScreen

@RunWith(RobolectricTestRunner::class)
class EventsTest {

    @Test
    fun eventsOfTheDayAreListedAndFilteredByGroup() {
        val activity = MapsTestSupport.startApp()
        Events.execute(activity)
        MapsTestSupport.waitFor("the events screen") { activity.getNavigation().currentScreen is EventScreen }
        val screen = activity.getNavigation().currentScreen as EventScreen
        MapsTestSupport.waitFor("today's events") { screen.viewModel.isLoading.value == false }
        // The airport tour takes place every day (the timetable server's events of the day).
        MapsTestSupport.waitFor("the list") { texts(screen.requireView()).contains("Airport tour") }

        // The group filter lists the groups of the answer; the one picked ("Tours") leaves only the tour.
        click(screen.requireView(), "Group: All events, choose the group")
        MapsTestSupport.waitFor("the groups") { nodes(screen.requireView()).any { it.description() == "Events of the group Tours" } }
        // The filter is set on the view model by group key rather than through the dropdown opened
        // above. That tap is only used to check that the groups are listed.
        screen.viewModel.filterForGroup("tours")
        MapsTestSupport.waitFor("the filtered list") { screen.viewModel.filteredEvents.value?.map { it.name } == listOf("Airport tour") }
        assertTrue(texts(screen.requireView()).none { it == "Weekly market" || it == "Town hall concert" })
        // A group without events of the day says so.
        screen.viewModel.filterForGroup("none")
        MapsTestSupport.waitFor("the notice") { texts(screen.requireView()).contains("No event of this group on this day.") }
    }

    /**
     * Walks the whole unmerged tree, so child texts are seen one by one rather than merged into
     * their parent. When no Compose root is found the list is empty, and callers' waits simply
     * keep polling.
     */
    private fun nodes(view: View): List<SemanticsNode> {
        val root = findRoot(view) ?: return emptyList()
        val all = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            all += node
            node.children.forEach { collect(it) }
        }
        collect(root.semanticsOwner.unmergedRootSemanticsNode)
        return all
    }

    /**
     * Searches child views in order, depth-first. The first Compose root found wins, so with
     * several roots only that one is read.
     */
    private fun findRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Only a node's first content description counts; it is null when the node has none.
     */
    private fun SemanticsNode.description() = config.getOrNull(SemanticsProperties.ContentDescription)?.firstOrNull()

    /**
     * Nodes without a Text property add nothing, and a node with several text parts adds each of
     * them.
     */
    private fun texts(view: View) = nodes(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps the middle of the element read as [description], as a finger would. */
    private fun click(view: View, description: String) {
        // first throws when no node has the description, which fails the test at once instead of
        // waiting. boundsInRoot is in root coordinates, matching the coordinates
        // dispatchTouchEvent takes on the root view.
        val bounds = nodes(view).first { it.description() == description }.boundsInRoot
        val root = findRoot(view) as View
        // Down and up share one time stamp, so the gesture is an instant tap rather than a long
        // press.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, bounds.center.x, bounds.center.y, 0))
        }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = MapsTestSupport.startServers()
    }
}
