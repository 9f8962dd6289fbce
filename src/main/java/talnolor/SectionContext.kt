package talnolor

/** The partial search context of a stop of a connection's section, with the part's index. */
class SectionContext(val partIndex: Int, val context: String)
