/*
 * Static helpers for collections: null-to-empty replacements, varargs list construction, sorted
 * copies, front-filling and chunking. No method keeps state, and results are the input itself, a
 * new list, a JDK immutable empty collection or views onto the input.
 */
package de.rendavia.mticket.common;

import de.rendavia.mticket.model.product.BaseLayoutBlock;

import haf.StringComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListUtils {
    private ListUtils() {
        // empty
    }

    /**
     * Returns true only when every block's field list is null or empty, so an empty block list
     * also gives true, while a null list throws NullPointerException in the loop.
     */
    public static boolean isLayoutBlockListEmpty(List<BaseLayoutBlock> layoutBlocks) {
        for (BaseLayoutBlock block : layoutBlocks) {
            if (!isListEmpty(block.getFields())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() <= 0;
    }

    /**
     * Null becomes an immutable empty collection, so callers can iterate over the result but must
     * not add to it.
     */
    public static <T> Collection<T> safe(Collection<T> collection) {
        return (collection == null) ? (Collection<T>) Collections.emptyList() : collection;
    }

    public static <T> List<T> safe(List<T> list) {
        return (list == null) ? Collections.emptyList() : list;
    }

    public static <T> ArrayList<T> list(T... items) {
        if (items.length == 0) {
            return new ArrayList<>();
        } else {
            ArrayList<T> result = new ArrayList<>(items.length);
            result.addAll(Arrays.asList(items));
            return result;
        }
    }

    /**
     * Unlike list, the result rejects changes, and zero items give the shared immutable empty
     * list.
     */
    public static <T> List<T> unmodifiable(T... items) {
        if (items.length == 0) {
            return Collections.emptyList();
        } else {
            ArrayList<T> result = new ArrayList<>(items.length);
            result.addAll(Arrays.asList(items));
            return Collections.unmodifiableList(result);
        }
    }

    public static <T> Set<T> safe(Set<T> set) {
        return set != null ? set :  Collections.emptySet();
    }

    public static <K, V> Map<K, V> safe(Map<K, V> map) {
        return (map == null) ? Collections.emptyMap() : map;
    }

    public static List<String> sortList(List<String> list) {
        return sortList(list, new StringComparator());
    }

    private static <T> List<T> sortList(List<T> list, Comparator<T> comparator) {
        // Sorting a copy leaves the caller's list in its original order.
        List<T> sortedList = new ArrayList<>(list);
        Collections.sort(sortedList, comparator);
        return sortedList;
    }

    public static <T> void fillList(List<T> list, T elementToFill, int count){
        for (int i = 0; i < count; i++) {
            // Each copy is inserted at index i, so the copies land in front of the existing
            // contents. For example, filling [x] with "a" and count 2 gives [a, a, x], and a count
            // of 0 or below adds nothing.
            list.add(i, elementToFill);
        }
    }

    /**
     * Splits List into chunks of desired size.
     * <p>
     * Example:<br>
     * List is ["A", "B", "C", "D", "E"]<br>
     * desired size is 2<br>
     * output is [["A", "B"], ["C", "D"], ["E"]]<br>
     *
     * @param list        The list to be chopped
     * @param desiredSize The desired size of sublists
     * @param <T>         The object type
     * @return Parent list of chopped sublists
     */
    public static <T> List<List<T>> chopList(List<T> list, int desiredSize) {
        List<List<T>> parts = new ArrayList<>();
        // Size is checked before the null test, so an invalid size throws even when the list is
        // null.
        if (desiredSize < 1) {
            throw new IllegalArgumentException("desiredSize must be 1 or greater");
        }
        if (list == null) {
            return parts;
        }
        final int listSize = list.size();
        for (int i = 0; i < listSize; i += desiredSize) {
            // subList returns views backed by the input, so a later structural change to the input
            // makes these parts unusable.
            parts.add(list.subList(i, Math.min(i + desiredSize, list.size())));
        }
        return parts;
    }

}
