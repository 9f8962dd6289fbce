/*
 * Lists the auth types; fromName maps a stored name to its constant and returns NONE for any
 * unknown name.
 */
package de.rendavia.mticket.session

enum class MobileShopAuthType {
    TCONNECT,
    NONE,
    AUTHORIZATION;

    companion object {
        fun fromName(name: String): MobileShopAuthType {
            return try {
                valueOf(name)
            } catch (e: IllegalArgumentException) {
                NONE
            }
        }
    }
}
