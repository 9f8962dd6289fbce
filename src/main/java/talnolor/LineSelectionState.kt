package talnolor

/** The line chosen on the line filter; reset with each new activity. */
object LineSelectionState {
    @JvmStatic
    var current: Any? = null
}
