/*
 * Holds an error's kind and numeric code, plus a message that defaults to null.
 */
package de.cydenor.etmo.api.error

data class MoticsError(
    val name: ErrorName,
    val errorCode: Int,
    val message: String? = null
)
