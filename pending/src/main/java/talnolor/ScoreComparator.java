/*
 * Compares HafMessage objects by score through CompareUtil.compareValues, counting a null message
 * as score 0; e.g. null against score 3 compares as 0 against 3.
 */
package talnolor;

import java.util.Comparator;

public final class ScoreComparator<T> implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        HafMessage msg1 = (HafMessage) o1;
        Integer firstScore = msg1 != null ? msg1.getScore() : 0;
        HafMessage msg2 = (HafMessage) o2;
        Integer secondScore = msg2 != null ? msg2.getScore() : 0;
        return CompareUtil.compareValues(firstScore, secondScore);
    }
}
