/*
 * Turns a provider into its description text using the app's resources; a null provider maps to
 * null rather than to an empty text.
 */
package talnolor

import android.app.Application
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.StationTableOptionDescriptionProvider

internal class OptionDescriptionTextMapper(private val application: Application) : (StationTableOptionDescriptionProvider?) -> Any? {
    override fun invoke(provider: StationTableOptionDescriptionProvider?): Any? {
        return provider?.let { OptionDescriptionView.getOptionDescriptionText(it, application.resources) }
    }
}
