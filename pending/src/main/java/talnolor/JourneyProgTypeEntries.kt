/*
 * Function that builds an annotated-enum serializer for JourneyProgType from its values, five
 * entry names and five null annotation arrays.
 */
package talnolor

object JourneyProgTypeEntries : Function0<Any> {
    override fun invoke(): Any =
        EnumSerializers.createAnnotatedEnumSerializer(
        "de.talnolor.hci.model.HCIJourneyProgType",
        JourneyProgType.values()
    , arrayOf("CALCULATED", "CORRECTED", "MANUAL", "PROGNOSED", "REPORTED")
    , arrayOf<Array<Annotation>?>(null, null, null, null, null)
    )

}
