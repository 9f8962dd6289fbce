package talnolor

/** Tags of an answer's messages that tell where the app shows them. */
object MessageTag {
    /** The message's remark is the web page of a geo feature's flyout. */
    const val RES_GEO_FLY_WEB = "RES_GEO_FLY_WEB"
}
