package talnolor

import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.StationTableOptionDescriptionProvider

internal object IsOptionDescriptionEmpty : (StationTableOptionDescriptionProvider?) -> Boolean {
    override fun invoke(provider: StationTableOptionDescriptionProvider?): Boolean {
        // A null provider is passed on to getOptionCount; the result is true when it reports zero
        // options.
        return OptionDescriptionView.getOptionCount(provider) == 0
    }
}
