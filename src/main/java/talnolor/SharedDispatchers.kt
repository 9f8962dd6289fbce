package talnolor

import kotlinx.coroutines.Dispatchers

/** The dispatchers the app's shared work runs on. */
object SharedDispatchers {
    val default = Dispatchers.Default
}
