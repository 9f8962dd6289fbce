/*
 * Supplies the HCILocationFilterMode enum serializer from EnumSerializerFactory, passing the
 * enum's values with the serial names BIT, EXC and INC and no per-entry annotations.
 */
package talnolor

import kotlinx.serialization.KSerializer

internal object LocationFilterModeLazy : Function0<KSerializer<HCILocationFilterMode>> {
    override operator fun invoke(): KSerializer<HCILocationFilterMode> = EnumSerializerFactory.create(
        "de.talnolor.hci.model.HCILocationFilterMode",
        HCILocationFilterMode.values(),
        arrayOf("BIT", "EXC", "INC"),
        arrayOf<Array<Annotation>?>(null, null, null)
    )
}
