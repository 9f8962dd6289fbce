/*
 * Login validity outcomes, each tied to a string that toString returns and fromValue maps back to
 * its constant.
 */
package de.talnolor.cloud.model

enum class ValidType(private val value: String) {
    TRUE("TRUE"),
    WARNING("WARNING"),
    PASSWORD_EXPIRED("PASSWORD_EXPIRED"),
    SOFTWARE_EXPIRED("SOFTWARE_EXPIRED"),
    LOGIN_LIMIT_REACHED("LOGIN_LIMIT_REACHED"),
    FALSE("FALSE");

    override fun toString(): String {
        return value
    }

    companion object {
        private val constants: Map<String, ValidType> = values().associateBy { it.value }

        fun fromValue(value: String): ValidType {
            // Lookup is exact and case-sensitive, so "true" throws IllegalArgumentException
            // holding the input.
            return constants[value] ?: throw IllegalArgumentException(value)
        }
    }
}
