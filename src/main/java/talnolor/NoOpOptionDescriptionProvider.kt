package talnolor

import de.talnolor.utils.OptionDescriptionProvider

/** Describes nothing: for entries without anything to describe. */
class NoOpOptionDescriptionProvider : OptionDescriptionProvider {
    override fun getOptionsDescription(): String = ""
}
