/*
 * Supplies a SourceResult on demand through a single resolve call.
 */
package talnolor;

public interface ResultSource {
    SourceResult resolve();
}
