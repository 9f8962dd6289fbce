package talnolor

/**
 * Writes a [Profile] as text and reads it back.
 */
interface ProfileSerializer {
    fun encode(profile: Profile): String

    @Throws(ParseException::class)
    fun decode(string: String): Profile

    class ParseException(message: String, cause: Throwable?) : Exception(message, cause)
}
