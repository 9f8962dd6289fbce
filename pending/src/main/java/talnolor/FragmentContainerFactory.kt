package talnolor

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentContainerView

import de.talnolor.android.R

/**
 * Provides a [FragmentContainerView] as the root-view of the binding
 */
class FragmentContainerFactory(val parent: ViewGroup) : ViewBindingHolder {

    /**
     * Each call creates a new view. The fixed id lets fragment transactions target this container.
     */
    override fun getRoot(): View {
        return FragmentContainerView(parent.context).apply {
            id = R.id.fragment_map
        }
    }
}
