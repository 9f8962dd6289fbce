/*
 * A geometry that serializes under the name "Point" and carries one GeoPoint, written through
 * GeoPointSerializer. Equality, hash code and text form depend only on the coordinates.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Point")
class Point2(
    @Serializable(with = GeoPointSerializer::class)
    val coordinates: GeoPoint
) : Geometry()
{
    companion object

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is Point2) return false

        if (this.coordinates != other.coordinates) return false

        return true
    }
    override fun hashCode(): Int
    {
        // The hash comes only from coordinates, matching equals, so equal points hash alike.
        var result = this.coordinates.hashCode()
        return result
    }

    override fun toString(): String
    {
        val sb = StringBuilder()
        sb.append("Point(")
        sb.append("coordinates=")
        sb.append(this.coordinates)
        sb.append(")")
        return sb.toString()
    }
}
