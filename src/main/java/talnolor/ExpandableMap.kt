package talnolor

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel

/*
 * The map behind a request screen that expands over the request on a downward swipe and collapses
 * again (REQUEST_EXPANDING_MAP, STATIONTABLE_REQUEST_EXPANDING_MAP).
 */

/** The map of an expanding map, sharing its owner's view model. */
class ExpandableMapFragment : MapScreen() {
    fun disableTrm() {
        isTrmEnabled = false
    }

    /** The map follows the expanded state of [viewModel]. */
    fun attachCallbacksToViewModel(viewModel: MapViewModel) {
        viewModel.expanded.observe(this) { expanded -> view?.alpha = if (expanded == true) 1f else 0.6f }
    }
}

/** The map tab of the board's history tabs when the board has an expanding map. */
class ExpandingMapFragment : MapScreen() {
    init {
        arguments = createArguments("picker_station_board")
    }
}

/** The map fragment of an expanding map with its view model. */
class ExpandableMapHolder(val fragment: ExpandableMapFragment, val viewModel: MapViewModel)

/** Creates the animation of a view for expanding or collapsing the map. */
fun interface AnimatorCreator {
    fun create(): Animator
}

class AnimatorPair(val expand: AnimatorCreator, val collapse: AnimatorCreator)

/** Moves the request screen down, out of the map's way. */
class ExpandAnimatorCreator(private val view: View, private val viewModel: MapViewModel) : AnimatorCreator {
    override fun create(): Animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, view.height.toFloat())
}

/** Moves the request screen back over the map. */
class CollapseAnimatorCreator(private val view: View, private val viewModel: MapViewModel) : AnimatorCreator {
    override fun create(): Animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.translationY, 0f)
}

/** A downward fling over the request expands the map, an upward one collapses it. */
class GestureListener(private val view: View, private val viewModel: MapViewModel) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        viewModel.setExpanded(velocityY > 0)
        return true
    }
}

/** Keeps the map's top padding below the parts of the request that lie over it. */
class LayoutChangeListener(private val controller: MapExpandController) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        controller.viewModel.setMapPaddingTop(MapExpandController.sumTaggedHeights(v))
    }
}

/** The map screen as the request screens know it. */
typealias MapScreen = de.talnolor.map.screen.MapScreen
