/*
 * Immutable value holding one HTTP cookie's attributes with Ktor's encoding and date types; being
 * a data class gives value equality.
 */
package talnolor

import io.ktor.http.CookieEncoding
import io.ktor.util.date.GMTDate

internal data class Cookie(
    val name: String,
    val value: String,
    val encoding: CookieEncoding,
    val maxAge: Int,
    val expires: GMTDate?,
    val domain: String?,
    val path: String?,
    val secure: Boolean,
    val httpOnly: Boolean,
    val extensions: Map<String, String?>
)
