/*
 * Holds one named group of option items parsed from JSON. The name and items fields are filled
 * from their serialized keys. The transient fields are skipped by Gson and carry runtime state:
 * the display name set by resolveName, and a flag telling getItems whether the list came from
 * setItems.
 */
package de.rendavia.mticket.options;

import android.content.res.Resources;

import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.options.items.BaseOptionItem;
import de.rendavia.mticket.session.MobileShopAuthType;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class OptionGroup {

    private static final String TAG = "OptionGroup";

    @SerializedName("name")
    private String name;

    @SerializedName("items")
    private List<BaseOptionItem> items = new ArrayList<>();

    private transient boolean mtFiltered = false;

    private transient CharSequence mtResolvedName;

    public String name() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Until setItems is called, every call removes null entries in place and replaces a missing
     * list with an empty one, so callers need no null checks. For example, items [a, null, b]
     * become [a, b]. A list passed to setItems is returned untouched.
     */
    public List<BaseOptionItem> getItems() {
        List<BaseOptionItem> list = items;
        if (!mtFiltered) {
            if (list == null) {
                items = list = new ArrayList<>();
            } else {
                for (Iterator<BaseOptionItem> it = list.iterator(); it.hasNext();) {
                    final BaseOptionItem item = it.next();
                    if (item == null) {
                        it.remove();
                    }
                }
            }
        }
        return list;
    }


    public void setItems(List<BaseOptionItem> list) {
        items = list;
        mtFiltered = true;
    }

    /**
     * Returns null instead of throwing when the index is past the end, for example index 3 on a
     * three-item group.
     */
    public BaseOptionItem getItem(int index) {
        List<BaseOptionItem> itemList = getItems();
        if (itemList.size() > index) {
            return itemList.get(index);
        }
        return null;
    }

    /**
     * Returns true as soon as one item is visible for the auth type, so an empty group is never
     * visible.
     */
    public boolean isVisible(MobileShopAuthType authType) {
        for (BaseOptionItem item : getItems()) {
            if (item.isVisible(authType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        else if (!(obj instanceof OptionGroup)) {
            return false;
        }

        OptionGroup another = (OptionGroup) obj;
        return Objects.equals(name, another.name) && Objects.equals(items, another.items);
    }

    public void resolveName(Resources resources) {
        mtResolvedName = ResourceUtils.resolveStringOrCopy(resources, name);
    }

    public CharSequence getName() {
        return mtResolvedName != null ? mtResolvedName : name;
    }

    @Override
    public String toString() {
        return "OptionGroup{" +
                "header=" + name +
                " items=" + getItems() +
                '}';
    }
}
