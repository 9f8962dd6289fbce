/*
 * Each invoke calls a82.a with a qualified type name, all SubGroupSelectionMode values, and
 * three-entry name and null annotation arrays.
 */
package talnolor

import talnolor.a82

object SubGroupSelectionModeDescriptor : () -> Any {
    override fun invoke(): Any {
        return a82.a(
            "de.talnolor.hci.model.HCISubGroupSelectionMode",
            SubGroupSelectionMode.values(),
            arrayOf<String?>("M", "S", "U"),
            arrayOf<Array<Annotation>?>(null, null, null)
        )
    }
}
