/*
 * Builder callback that adds the one alternative "UT" to ParsingAlternatives.
 */
package talnolor

import kotlin.jvm.internal.Lambda

object ParsingAlternativesLambda : Lambda<Unit>(1),
    Function1<ParsingAlternatives.Builder, Unit> {
    override operator fun invoke(builder: ParsingAlternatives.Builder) = with(builder) {
        add("UT")
    }
}
