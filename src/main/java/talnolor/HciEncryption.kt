/*
 * Encryption names by code; AES is the only one.
 */
package talnolor

enum class HciEncryption(val value: String) {
    AES("AES"),
}
