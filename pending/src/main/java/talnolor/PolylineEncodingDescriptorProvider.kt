/*
 * Each call of instance builds a PolylineEncoding serializer. It pairs values() in declaration
 * order with the serial names DLT, GPA and N; the file-level suppression permits calling the
 * internal factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

internal object PolylineEncodingDescriptorProvider {
    val instance: () -> KSerializer<PolylineEncoding> = {
        createAnnotatedEnumSerializer(
            "de.talnolor.hci.model.HCIPolylineEncoding",
            PolylineEncoding.values(),
            arrayOf<String?>("DLT", "GPA", "N"),
            arrayOf<Array<Annotation>?>(null, null, null)
        )
    }
}
