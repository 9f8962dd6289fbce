package de.talnolor.app

/** How the app is laid out: one pane (phones) or list and details side by side. */
class AppState private constructor() {
    fun isMultiPane(): Boolean = false

    companion object {
        private val instance = AppState()

        @JvmStatic
        fun getInstance(): AppState = instance
    }
}
