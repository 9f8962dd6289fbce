/*
 * Supplies a kotlinx.serialization enum serializer for EcoLoad under the given serial name,
 * pairing EcoLoad.values() by position with the four listed names.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

internal object EcoLoadEnumFactory : () -> KSerializer<EcoLoad> {
    /**
     * Both arrays follow the declaration order, so reordering enum entries changes which name each
     * value uses.
     */
    override fun invoke(): KSerializer<EcoLoad> =
        createAnnotatedEnumSerializer(
            "de.talnolor.hci.model.HCIEcoLoad",
            EcoLoad.values(),
            arrayOf(
                "avg",
                "high",
                "low",
                "medium"
            ), arrayOf(null, null, null, null)
        )
}
