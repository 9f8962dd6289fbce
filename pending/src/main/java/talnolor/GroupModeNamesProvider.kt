/*
 * Passes HCIStationBoardGroupMode's values, five serialized names and no per-value annotations to
 * EnumSerializerFactory.create.
 */
package talnolor

object GroupModeNamesProvider : EnumNamesProvider {
    override fun invoke(): Any = EnumSerializerFactory.create(
        "de.talnolor.hci.model.HCIStationBoardGroupMode",
        HCIStationBoardGroupMode.values(),
        arrayOf("NONE", "PLTF", "PROD", "STOP", "TIME"),
        arrayOf<Array<Annotation>?>(null, null, null, null, null)
    )
}
