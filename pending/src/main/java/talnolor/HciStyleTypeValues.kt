/*
 * Supplies an enum serializer built from HCIStyleType's constants, five serial names and five null
 * annotation entries.
 */
package talnolor

internal object HciStyleTypeValues : () -> Any {
    override fun invoke(): Any = EnumSerializerFactory.create(
        "de.talnolor.hci.model.HCIStyleType",
        HCIStyleType.values(),
        arrayOf("B", "BI", "I", "N", "U"),
        arrayOf<Array<Annotation>?>(null, null, null, null, null)
    )
}
