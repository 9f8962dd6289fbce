/*
 * Two header names in a fixed-size list; add and remove on it throw.
 */
package talnolor;

import java.util.List;
import java.util.Arrays;

public final class HopByHopHeaders {
    public static final List<String> HOP_BY_HOP_HEADERS = Arrays.asList(new String[]{"Transfer-Encoding", "Upgrade"});
}
