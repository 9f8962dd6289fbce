/*
 * Captures binding arguments and, when invoked, passes them with the composer to ItemBinder.bind,
 * setting the lowest bit of currentTime before updateChangedFlags; the second argument is ignored.
 */
package talnolor

class ComposableLambda(
    val itemProvider: ItemProvider,
    val initialDelay: Any?,
    val interval: Int,
    val approachingTime: Any?,
    val currentTime: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, dst: Int) {
        ItemBinder.bind(itemProvider, initialDelay, interval, approachingTime, composer, updateChangedFlags(currentTime or 1))
    }
}
