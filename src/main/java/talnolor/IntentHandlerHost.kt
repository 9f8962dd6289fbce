package talnolor

import android.content.Intent

/** Handles an intent action in place of the activity's own handling. */
interface IntentActionHandler {
    fun handle(intent: Intent)
}

/** A handler of ACTION_VIEW intents. */
interface ViewIntentHandler : IntentActionHandler

interface IntentHandlerHost {
    fun registerViewIntentHandler(handler: ViewIntentHandler)

    fun unregisterViewIntentHandler()
}
