/*
 * AutoValue value type pairing a title with a list of label items.
 */
package talnolor;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class LocalizedLabels {
    public abstract List<String> getItems();

    public abstract String getTitle();
}
