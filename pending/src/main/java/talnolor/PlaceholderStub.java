/*
 * A stub with no members of its own, built with a null argument.
 */
package talnolor;

public final class PlaceholderStub extends StubBase {
    protected PlaceholderStub() {
        super(null);
    }
}
