package talnolor

object TariffMapper {
    /**
     * The fare information of a connection or location: the cheapest priced fare of the set named
     * [ticket] (without one, of all sets); none priced gives no price.
     */
    @JvmStatic
    fun toTariffInfo(result: HciTariffResult, context: String?, ticket: String?, common: CommonData?): LocationMeta {
        val sets = result.fareSets.filter { ticket == null || it.name == ticket }
        val fare = sets.flatMap { it.fares }.filter { it.price != null && it.currency != null }.minByOrNull { it.price!! }
        return LocationMeta(fare?.let { PriceMeta(it.price!!, it.currency!!) }, fareSets = result.fareSets, externalContent = result.externalContent)
    }
}
