/*
 * Names the four styles a message can take, with UNKNOWN first.
 */
package talnolor

enum class MessageStyle { UNKNOWN, CRITICAL, INFO, ANNOUNCEMENT }
