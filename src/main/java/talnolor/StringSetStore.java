package talnolor;

import java.util.ArrayList;
import java.util.Set;

/**
 * Stores sets of strings under a string key. getItems returns them as a list.
 */
public interface StringSetStore {
    ArrayList getItems(String str);

    void putItems(String str, Set<String> set);
}
