/*
 * Placement callback that passes the same PlacementScope to a list of change listeners, with one
 * optional primary listener singled out.
 */
package talnolor

class NotifyAllLambda(

    listeners: ArrayList<ChangeListener>,

    private val primary: ChangeListener?

) : Function1<Placeable.PlacementScope, Unit> {

    private val listeners: List<ChangeListener> = listeners

    // Notifies every other listener first and the primary one last
    override fun invoke(scope: Placeable.PlacementScope) {

        var i = 0

        val size = listeners.size

        while(i < size) {

            val listener = listeners[i]

            // Skipping primary here keeps it from being notified twice.
            if(listener != primary) listener.onChange(scope)

            i++

        }

        primary?.onChange(scope)

    }

}
