package de.talnolor.utils

/** Describes the options of a request that differ from their defaults. */
fun interface OptionDescriptionProvider {
    fun getOptionsDescription(): String
}
