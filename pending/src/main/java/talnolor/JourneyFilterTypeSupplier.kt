/*
 * Builds, on each call, an enum serializer for JourneyFilterType under a fixed serial name, giving
 * each constant its serial name.
 */
package talnolor

object JourneyFilterTypeSupplier : () -> Any? {
    /**
     * The names are matched to JourneyFilterType.values() by position, so the 38 names must stay
     * in the same order as the constants. The array of 38 null entries means no constant carries
     * extra annotations.
     */
    override fun invoke(): Any? = EnumSerializerFactory.create(
        "de.talnolor.hci.model.HCIJourneyFilterType",
        JourneyFilterType.values(),
        arrayOf(
            "ADM",
            "ATTRF",
            "ATTRJ",
            "ATTRL",
            "BC",
            "BC_LARGEGROUPS",
            "BC_SINGLEBIKES",
            "BC_SMALLGROUPS",
            "CAT",
            "CAT_FLAG",
            "COUCH",
            "CTX_RECON",
            "CTX_RECON_JNY",
            "DFLG",
            "DID",
            "DIR",
            "DIRECT",
            "DLID",
            "FIDO",
            "FIDSOURCE",
            "GISPROD",
            "GROUP",
            "INFOTEXTS",
            "JID",
            "LID",
            "LINE",
            "LINEID",
            "META",
            "NAME",
            "NUM",
            "OP",
            "PARAM",
            "PID",
            "PROD",
            "ROUTE",
            "SLEEP",
            "STATIONS",
            "UIC",
        ),
        arrayOfNulls<Array<Annotation>>(38),
    )
}
