package talnolor;

/**
 * Final class that declares no fields or methods of its own.
 * Has no members.
 * Has no members beyond the implicit public constructor.
 */
public final class Placeholder {
}
