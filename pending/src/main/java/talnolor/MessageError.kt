/*
 * Internal error type that passes its message unchanged to MessageErrorBase.
 */
package talnolor

internal class MessageError(message: String) : MessageErrorBase(message)
