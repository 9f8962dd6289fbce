package de.talnolor.data.history

import android.content.Context
import de.talnolor.android.R

/**
 * The suggested places of quick access (home, work...) from the resources, each still to be set up.
 */
class SmartLocationResourceProvider(val context: Context) {
    val templateItems: List<SmartLocationCandidate>
        get() = context.resources.getStringArray(R.array.haf_takeme_templates).map { SmartLocationCandidateImpl(null, it) }
}
