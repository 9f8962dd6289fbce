package talnolor

/**
 * Process-wide settings of the timetable connection; the newest [HciService] sets them.
 */
object HciGlobals {
    @Volatile
    var encryption: String? = null
}
