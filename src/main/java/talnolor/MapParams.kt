package talnolor

/** What a booking's map shows: its target, and whether it goes to the start or the target. */
class MapParams(
    val targetLocation: Location?,
    val shouldZoomToStartLocation: Boolean = false,
    val shouldZoomToTargetLocation: Boolean = true,
)
