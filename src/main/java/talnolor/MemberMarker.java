/*
 * Marker annotation without elements for parameters, methods and fields; not readable at runtime.
 */
package talnolor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
public @interface MemberMarker {
}
