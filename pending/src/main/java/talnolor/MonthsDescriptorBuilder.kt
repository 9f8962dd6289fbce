/*
 * Adds one non-optional Int element named months, without annotations, to the descriptor being
 * built.
 */
package talnolor

object MonthsDescriptorBuilder : Function1<SerialDescriptorBuilder, Unit> {
    override fun invoke(sb: SerialDescriptorBuilder) {
        sb.element(
            "months",
            IntDescriptor,
            emptyList(),
            false
        )
    }
}
