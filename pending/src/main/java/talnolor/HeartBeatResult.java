/*
 * Value object that pairs a user agent string with a list of used dates and exposes them through
 * LocalizedLabels as title and items.
 */
package talnolor;

import java.util.ArrayList;
import java.util.List;

public final class HeartBeatResult extends LocalizedLabels {
  public final String userAgent;
  public final List<String> usedDates;

  public HeartBeatResult(String userAgent, ArrayList usedDates) {
    // userAgent is checked here because equals and hashCode call methods on it directly.
    if (userAgent == null) {
      throw new NullPointerException("Null userAgent");
    }
    this.userAgent = userAgent;
    this.usedDates = usedDates;
  }

  @Override
  public final String getTitle() {
    return userAgent;
  }

  @Override
  public final List<String> getItems() {
    return usedDates;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any LocalizedLabels with an equal title and equal items counts as equal, not only another
    // HeartBeatResult.
    if (o instanceof LocalizedLabels) {
      LocalizedLabels other = (LocalizedLabels) o;
      return userAgent.equals(other.getTitle()) && usedDates.equals(other.getItems());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Since * binds tighter than ^, this computes ((hash(userAgent) ^ 1000003) * 1000003) ^
    // hash(usedDates).
    return (userAgent.hashCode() ^ 1000003) * 1000003 ^ usedDates.hashCode();
  }

  @Override
  public final String toString() {
    return StringBuilderTail.finish(new StringBuilder("HeartBeatResult{userAgent=").append(userAgent).append(", usedDates="), usedDates, "}");
  }

}
