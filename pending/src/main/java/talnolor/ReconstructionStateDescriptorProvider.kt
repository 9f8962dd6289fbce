/*
 * Each call of instance builds a new ReconstructionState serializer. It pairs values() in
 * declaration order with the serial names C, N, O, P and U and attaches no annotations; the
 * suppression permits calling the internal factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

internal object ReconstructionStateDescriptorProvider {
    val instance: () -> KSerializer<ReconstructionState> = {
        createAnnotatedEnumSerializer(
            "de.talnolor.hci.model.HCIReconstructionState",
            ReconstructionState.values(),
            arrayOf<String?>("C", "N", "O", "P", "U"),
            arrayOf<Array<Annotation>?>(null, null, null, null, null)
        )
    }
}
