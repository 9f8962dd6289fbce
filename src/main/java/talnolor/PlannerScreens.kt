package talnolor

/*
 * Screens that the main activity opens from its intents. Each belongs to a part of the app that
 * fills it with its content.
 */

/** "My train" (journey details part). */
open class MyTrainScreen : TalnolorView()
