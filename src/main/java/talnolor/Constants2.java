/*
 * Declares no fields or methods, only the implicit default constructor.
 */
package talnolor;

public final class Constants2 {
}
