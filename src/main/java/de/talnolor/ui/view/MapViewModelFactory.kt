/*
 * Creates the MapViewModel for a fragment from the helper's map arguments, serving as a lazy
 * initializer.
 */
package de.talnolor.ui.view

import androidx.fragment.app.Fragment
import de.talnolor.map.viewmodel.MapViewModel

class MapViewModelFactory(private val fragment: Fragment, private val helper: HistoryTabHelper) : () -> MapViewModel {

    override fun invoke() = MapViewModel.forMapOwner(fragment, helper.mapScreenArguments.value)
}
