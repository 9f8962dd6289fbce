/*
 * Exception whose message embeds the rejected Content-Type value.
 */
package talnolor

public class ContentTypeException(value: String) : Exception("Bad Content-Type format: $value")
