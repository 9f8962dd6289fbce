/*
 * Turns attributes into their texts, leaving out attributes that have no text.
 */
package talnolor

object ExtraListConverter {
    /** The attributes' texts. */
    @JvmStatic
    fun convert(attributes: List<CommonData.Attribute>): List<String> = attributes.mapNotNull { it.text }
}
