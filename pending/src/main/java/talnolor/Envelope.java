/*
 * Pairs a raw response with an optional body cast unchecked to T; its string form is the raw
 * response's.
 */
package talnolor;

import javax.annotation.Nullable;

public final class Envelope<T> {

  public final RawResponse rawResponse;
  public final @Nullable T body;

  public Envelope(RawResponse rawResponse, @Nullable Object body) {
    this.rawResponse = rawResponse;
    this.body = (T) body;
  }

  @Override
  public final String toString() {
    return rawResponse.toString();
  }
}
