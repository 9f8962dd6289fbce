/*
 * Supplies, on each call, a serializer for HCIHimSearchMode that maps its entries, in declaration
 * order, to the serial names MATCH, NOMATCH and TFMATCH.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

internal object HimSearchModeValues : () -> KSerializer<HCIHimSearchMode> {
    override fun invoke(): KSerializer<HCIHimSearchMode> {
        return createAnnotatedEnumSerializer(
            "de.talnolor.hci.model.HCIHimSearchMode",
            HCIHimSearchMode.values(),
            arrayOf("MATCH", "NOMATCH", "TFMATCH"),
            arrayOf(null, null, null)
        )
    }
}
