/*
 * Returns a property reference to this request's _hasImpRem, bound to the request.
 */
package talnolor

fun JourneyRequest.impRemPropertyReference() = this::_hasImpRem
