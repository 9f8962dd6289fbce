/*
 * NoSuchElementException subtype with no added members, so callers can catch it separately.
 */
package talnolor;

import java.util.NoSuchElementException;

public final class EmptyElementException extends NoSuchElementException {
}
