/*
 * Builds the serializer for HimMatchLineListMode, mapping its three values to ALL, LINES and
 * NOLINES without annotations.
 */
package talnolor

object LineListModeDescriptor : () -> Any {
    override fun invoke(): Any {
        return createEnumSerializer(
            "de.talnolor.hci.model.HCIHimMatchLineListMode", HimMatchLineListMode.values(), arrayOf("ALL", "LINES", "NOLINES"), arrayOfNulls<Array<Annotation>>(
                3
            )
        )
    }
}
