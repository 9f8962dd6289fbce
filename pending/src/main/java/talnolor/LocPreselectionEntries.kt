/*
 * Builds the enum serializer for HCILocPreselectionStrategy from its values, the serial names
 * 1_N_SELECTION and N_1_SELECTION, and no annotations.
 */
package talnolor

object LocPreselectionEntries : (() -> Any) {
    override fun invoke(): Any {
        return EnumSerializerFactory.create(
            "de.talnolor.hci.model.HCILocPreselectionStrategy",
            HCILocPreselectionStrategy.values(),
            arrayOf(
                "1_N_SELECTION",
                "N_1_SELECTION"
            ),
            arrayOf<Array<Annotation>?>(null, null)
        )
    }
}
