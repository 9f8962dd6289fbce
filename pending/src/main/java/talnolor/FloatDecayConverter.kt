package talnolor

class FloatDecayConverter<T>(floatDecaySpec: vv8) : DecayConverter<T> {
    private val decaySpec: gm2 = floatDecaySpec

    /**
     * The type converter is not used; the result depends only on the decay spec.
     */
    override fun convert(typeConverter: TypeConverter<T, AnimationVector1D>): kaa<AnimationVector1D> =
        kaa(decaySpec)
}
