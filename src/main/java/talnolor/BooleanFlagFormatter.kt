/*
 * Formats a Boolean as "1" or "0". Any other input, null included, throws on the cast.
 */
package talnolor

val BooleanFlagFormatter: Function1<Any?, String> = { value ->
    if (value as Boolean) "1" else "0"
}
