/*
 * Lists five login modes, with two constant string keys whose values equal their own names.
 */
package de.rendavia.mticket.fragment.login

enum class LoginType {

    LOGIN,
    PURCHASE,
    PURCHASE_FORCE_REGISTERED,
    PURCHASE_CONFIRMATION,
    PASSWORD_CONFIRMATION;

    companion object {
        const val LOGIN_TYPE_REQUEST_KEY = "LOGIN_TYPE_REQUEST_KEY"
        const val LOGIN_TYPE_BUNDLE_KEY = "LOGIN_TYPE_BUNDLE_KEY"
    }
}
