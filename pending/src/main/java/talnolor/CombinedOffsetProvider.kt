/*
 * Each call rereads both states, and ku6.f combines the two parts only when ou6.c holds for both,
 * otherwise ku6.e is used.
 */
package talnolor

internal class CombinedOffsetProvider(
    private val density: zk1,
    private val offsetState: ox8<(zk1) -> ku6>,
    private val sizeState: eh6<ku6>
) : () -> ku6 {
    override fun invoke(): ku6 {
        val base = offsetState.value(density).a
        val size = sizeState.value.a
        val combined = if (ou6.c(size) && ou6.c(base)) ku6.f(size, base) else ku6.e
        return ku6(combined)
    }
}
