package de.cydenor.etmo.api

/**
 * The motics server instance a [Motics] talks to.
 */
enum class MoticsEnvironment {
    PROD,
    TEST
}
