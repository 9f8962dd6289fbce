package talnolor

import android.view.View

import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.StationTableOptionDescriptionProvider

internal object IsOptionDescriptionEmpty : (StationTableOptionDescriptionProvider?) -> Boolean {
    override fun invoke(provider: StationTableOptionDescriptionProvider?): Boolean {
        // True without a provider, or when it reports no option that differs from its default.
        return provider == null || OptionDescriptionView.getOptionDescriptionVisibility(provider) == View.GONE
    }
}
