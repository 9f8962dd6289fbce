/*
 * Declares an empty final class with no fields or methods.
 */
package talnolor;

public final class Constants3 {}
