/*
 * Sets up an expandable map for a host view. The constructor builds the map screen arguments once
 * and obtains a MapViewModel for the owner, and both later calls share them. attachFragment
 * installs or reuses the ExpandableMapFragment in a container. setup wires layout, animation and
 * gesture handling into the view model. setup can run again, because it removes its previous
 * layout listener and resets the animator pairs and gesture detector first.
 */
package talnolor

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import de.talnolor.android.R
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.MapViewModelActions
import de.talnolor.utils.ExtendedGestureDetector
import de.talnolor.utils.ViewUtils

class MapExpandController(talnolorView: TalnolorView, view: View, configKey: String?) {
    val view: View
    val viewModel: MapViewModel
    val arguments: Bundle
    var layoutChangeListener: LayoutChangeListener? = null
    var animationsEnabled: Boolean = true

    init {
        this.view = view
        // A null configKey falls back to "default"; the two boolean flags are added on top of
        // whatever MapScreen.createArguments returns.
        arguments = MapScreen.createArguments(configKey ?: "default").apply {
            putBoolean("de.talnolor.maps.screen.ARG_SHOW_MIN_CONTAINER", true)
            putBoolean("de.talnolor.arguments.PARENT_VM", true)
        }
        this.viewModel = MapViewModel.forMapOwner(talnolorView, arguments)
    }

    fun attachFragment(manager: FragmentManager, @IdRes container: Int): ExpandableMapHolder {
        val possibleFragment = manager.findFragmentById(container)
        val viewModel = this.viewModel
        val holder: ExpandableMapHolder
        if (possibleFragment == null) {
            val fragment =
                ExpandableMapFragment().apply {
                    setArguments(this@MapExpandController.arguments)
                    disableTrm()
                }
            holder = ExpandableMapHolder(fragment, viewModel)
            manager.beginTransaction().apply {
                disallowAddToBackStack()
                replace(container, holder.fragment)
                commit()
            }
        } else {
            // A fragment already in the container is reused through a cast, which throws if it is
            // of another type; reattaching its callbacks and refreshing are posted to this
            // thread's Handler, so they run later rather than inside this call.
            holder = ExpandableMapHolder(possibleFragment as ExpandableMapFragment, viewModel)
            Handler().post(Runnable {
                holder.fragment.attachCallbacksToViewModel(holder.viewModel)
                holder.viewModel.refresh()
            })
        }
        return holder
    }

    fun setup() {
        val viewModel = this.viewModel
        // Resets the animator pairs to an empty list before one expand/collapse pair is appended
        // below.
        MapViewModelActions.update(viewModel.animatorPairs, ArrayList<AnimatorPair>())

        // Removing the old listener first keeps repeated setup calls from stacking layout
        // listeners on the same view.
        layoutChangeListener?.let { view.removeOnLayoutChangeListener(it) }
        layoutChangeListener = LayoutChangeListener(this)
        view.addOnLayoutChangeListener(layoutChangeListener)

        val expandAnimatorCreator = ExpandAnimatorCreator(view, viewModel)
        val collapseAnimatorCreator = CollapseAnimatorCreator(view, viewModel)
        val animatorPairs = viewModel.animatorPairs
        MapViewModelActions.update(animatorPairs, (animatorPairs.value ?: mutableListOf()).apply {
            add(AnimatorPair(expandAnimatorCreator, collapseAnimatorCreator))
        })
        val gestureListener = GestureListener(view, viewModel)
        val gestureDetector = viewModel._gestureDetector
        // The detector is cleared to null before a new one, built on this view's gesture listener,
        // is stored.
        MapViewModelActions.update(gestureDetector, null)
        MapViewModelActions.update(gestureDetector, ExtendedGestureDetector(view.context, gestureListener))
    }

    companion object {
        @JvmStatic
        fun sumTaggedHeights(view: View): Int {
            return (if (view is ViewGroup) ViewUtils.childsTaggedWith(
                view as ViewGroup,
                R.id.tag_expanding_map_trans_part
            ) else ArrayList()).sumBy { it.height }
        }
    }
}
