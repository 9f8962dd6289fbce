package talnolor

/**
 * Records an x and y offset in dp as inspector properties.
 *
 * @property x The x offset in dp.
 * @property y The y offset in dp.
 */
class DpOffsetLambda(
    val x: Float,
    val y: Float
) : (InspectorInfoScope) -> Unit {

    override fun invoke(scope: InspectorInfoScope) {
        scope.properties.apply {
            // Each offset is wrapped in Padding before being recorded under its axis name.
            put(Padding(x), "x")
            put(Padding(y), "y")
        }
    }
}
