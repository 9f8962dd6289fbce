package de.talnolor.utils

import android.content.Context
import talnolor.StboardProfile

/** Describes the options of a board request that differ from their defaults. */
class StationTableOptionDescriptionProvider(context: Context, profile: StboardProfile) :
    ConnectionOptionDescriptionProvider(context, profile)
