/*
 * Builds a fresh enum descriptor for PasslistMode on every invoke, pairing its values in order
 * with the serial names ALL, IMP and OFF and no annotations.
 */
package talnolor

object PasslistModeValuesProvider : Function0<EnumDescriptor> {

    private fun createPasslistModeDescriptor(): EnumDescriptor {
        return EnumSerializer.create(
            "de.talnolor.hci.model.HCIPasslistMode",
            PasslistMode.values(),
            arrayOf("ALL", "IMP", "OFF"),
            arrayOf<Array<Annotation>?>(null, null, null)
        )
    }

    override fun invoke(): EnumDescriptor {
        return createPasslistModeDescriptor()
    }
}
