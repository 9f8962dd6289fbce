package de.talnolor.data

/** Extras of the app's intents. */
object IntentExtras {
    /** The subscription id of a push notification. */
    const val INTENT_EXTRA_SID = "de.talnolor.data.INTENT_EXTRA_SID"
}
