/*
 * Immutable font weight from 1 to 1000, ordered and compared by its number, with named constants
 * for each hundred from 100 to 900 plus common aliases.
 */
package talnolor

public class FontWeight(public val weight: Int) : Comparable<FontWeight> {
    init {
        // Out-of-range values such as 0 or 1001 fail with IllegalArgumentException at
        // construction.
        require(1 <= weight && weight < 1001) { "Font weight can be in range [1, 1000]. Current value: $weight" }
    }

    override fun compareTo(other: FontWeight): Int = weight.compareTo(other.weight)

    /**
     * Equality and hashCode depend only on the number, so FontWeight(700) equals Bold and acts as
     * the same map key.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeight) return false
        return weight == other.weight
    }

    public override fun hashCode(): Int = weight

    public override fun toString(): String = "FontWeight(weight=$weight)"

    public companion object {
        public val W100: FontWeight = FontWeight(100)

        public val W200: FontWeight = FontWeight(200)

        public val W300: FontWeight = FontWeight(300)

        public val W400: FontWeight = FontWeight(400)

        public val W500: FontWeight = FontWeight(500)

        public val W600: FontWeight = FontWeight(600)

        public val W700: FontWeight = FontWeight(700)

        public val W800: FontWeight = FontWeight(800)

        public val W900: FontWeight = FontWeight(900)

        /**
         * Aliases refer to the same instances as the numbered constants, so Bold === W700.
         */
        public val Thin: FontWeight = W100

        public val Light: FontWeight = W300

        public val Normal: FontWeight = W400

        public val Medium: FontWeight = W500

        public val Bold: FontWeight = W700

        public val Black: FontWeight = W900

        /**
         * The nine named weights, lightest first.
         */
        public val commonWeights: List<FontWeight> = listOf(
            Thin,
            W200,
            Light,
            Normal,
            Medium,
            W600,
            Bold,
            W800,
            Black
        )
    }
}
