package de.talnolor.maps.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import de.talnolor.map.viewmodel.MapViewModel
import talnolor.ScreenNavigator

/**
 * The controls a map screen lays over its map; [DefaultMapContent] holds the common ones, others
 * (the guided trip's) add their own.
 */
abstract class BasicMapContent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Ties the controls to the screen showing them. */
    open fun bind(lifecycleOwner: LifecycleOwner, fragmentManager: FragmentManager, mapViewModel: MapViewModel, screenNavigator: ScreenNavigator) {}

    /** Brings the controls up to date with what they show. */
    open fun updateControls() {}

    /** Reloads what the controls show. */
    open fun scheduleRefresh() {}

    /** Whether the live map's buttons show. */
    open fun setHasLiveMapButtons(hasLiveMapButtons: Boolean) {}
}
