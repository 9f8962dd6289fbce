/*
 * Declares a final subclass of BaseState that adds no members.
 */
package talnolor;

public final class DefaultState extends BaseState {}
