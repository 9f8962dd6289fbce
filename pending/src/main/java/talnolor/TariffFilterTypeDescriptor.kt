/*
 * Each invocation builds a new enum serializer for HCITariffFilterType, with the names array META
 * and no annotations.
 */
package talnolor

object TariffFilterTypeDescriptor : () -> Any {
    override fun invoke(): Any {
        return EnumSerializer.create(
            "de.talnolor.hci.model.HCITariffFilterType",
            HCITariffFilterType.values(),
            arrayOf("META"),
            arrayOf<Array<Annotation>?>(null)
        )
    }
}
