/*
 * Maps a RequestOption to the name of its enum constant.
 */
package talnolor

val EnumNameMapper: (RequestOption) -> String = { value -> value.name }
