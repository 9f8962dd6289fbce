/*
 * Builds an option description provider from the helper's request profile and yields null when the
 * helper or its profile is missing, which IsOptionDescriptionEmpty then treats as an empty
 * description.
 */
package talnolor

import android.app.Application
import de.talnolor.utils.StationTableOptionDescriptionProvider

internal class OptionDescriptionProviderMapper(private val application: Application) : (StationTableHelper?) -> StationTableOptionDescriptionProvider? {
    override fun invoke(helper: StationTableHelper?): StationTableOptionDescriptionProvider? {
        if (helper != null) {
            val profile = helper.profile
            if (profile != null) {
                return StationTableOptionDescriptionProvider(application, profile)
            }
        }
        return null
    }
}
