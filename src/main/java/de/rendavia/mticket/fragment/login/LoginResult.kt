/*
 * Lists two login outcomes, plus two constant key strings whose values equal their names.
 */
package de.rendavia.mticket.fragment.login

enum class LoginResult {
    LOGIN_SUCCESS,
    LOGIN_UNREGISTERED;

    companion object {
        const val LOGIN_RESULT_REQUEST_KEY = "LOGIN_RESULT_REQUEST_KEY"
        const val LOGIN_RESULT_BUNDLE_KEY = "LOGIN_RESULT_BUNDLE_KEY"
    }
}
