/*
 * Zero-argument function that passes HCIEcoEuroNorm's values, five serial names and five null
 * annotation entries to EnumSerializerFactory.create.
 */
package talnolor

import kotlin.jvm.internal.Lambda

object EcoEuroNormSupplier : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return EnumSerializerFactory.create(
            "de.talnolor.hci.model.HCIEcoEuroNorm",
            HCIEcoEuroNorm.values(),
            arrayOf("avg", "euro3", "euro4", "euro5", "euro6"), arrayOf<Array<Annotation>?>(null, null, null, null, null))
    }
}
