package talnolor

class EntriesLazy : () -> Any {
    // Serializer for HCIShareLocationAction with the serial names of its entries
    override fun invoke(): Any {
        return a82.a(
            "de.talnolor.hci.model.HCIShareLocationAction",
            HCIShareLocationAction.values(),
            arrayOf("CON", "MAP", "SRV", "STB"),
            arrayOf<Array<Annotation>?>(null, null, null, null)
        )
    }

    companion object {
        @JvmField
        val instance = EntriesLazy()
    }
}
