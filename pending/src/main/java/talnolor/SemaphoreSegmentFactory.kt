/*
 * Creates a SemaphoreSegment from an id and the previous segment, passing 0 as the third argument.
 */
package talnolor

object SemaphoreSegmentFactory : Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment =
        SemaphoreSegment(id, prev, 0)
}
