package talnolor

/**
 * Creates the serializer for [HciDisplayMode] with the serial names of its values.
 */
object HciDisplayModeFactory : Function0<Any> {
    override fun invoke(): Any {
        // Names pair by index with HciDisplayMode.values(), so both orders must match.
        val names = arrayOf("COL", "EXP", "HIDE", "INT")

        // One entry per value; null means no annotations.
        val annotations = arrayOf<Array<Annotation>?>(null, null, null, null)
        return EnumSerializer.create("de.talnolor.hci.model.HCIContentStyleDisplayMode", HciDisplayMode.values(), names, annotations)
    }
}
