/*
 * Final class with no fields, constructors or methods of its own.
 */
package talnolor;

public final class ReservedMarker {
}
