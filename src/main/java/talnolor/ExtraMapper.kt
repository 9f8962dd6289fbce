package talnolor

object ExtraMapper {
    /** The attributes of the answer's list by index. */
    @JvmStatic
    fun map(indices: List<Int>, common: CommonData): List<CommonData.Attribute> = indices.mapNotNull { HciUtils.getItemAt(common.attributes, it) }
}
