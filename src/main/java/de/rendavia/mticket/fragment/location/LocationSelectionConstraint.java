/*
 * Holds a list of selected locations capped by max, with min stored alongside. add and addAll
 * refuse entries once the list reaches max, and callers read the live list through getSelection.
 */
package de.rendavia.mticket.fragment.location;

import de.rendavia.mticket.model.location.BaseLocation;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectionConstraint {

    private final ArrayList<BaseLocation> mSelection = new ArrayList<>();
    private int max = 1;
    private int min = 1;

    /**
     * Unlike addAll, this does no duplicate check; it returns false when the list is already at
     * max.
     */
    public boolean add(BaseLocation location) {
        if (selectedSize() < max) {
            mSelection.add(location);
            return true;
        }

        return false;
    }

    public void addAll(List<BaseLocation> locations) {

        // Stops on null input, at max, or at the end of the input. For example, max 2, empty
        // selection and input [A, A, B]: A is added, the second A is skipped as already present,
        // then B fills the second slot.
        for (int i = 0; locations != null && selectedSize() < max && i < locations.size(); ++i) {
            if (!mSelection.contains(locations.get(i))) {
                mSelection.add(locations.get(i));
            }
        }

    }


    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Not checked against min or the current size; lowering max below selectedSize keeps the
        // existing entries but blocks further adds.
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void remove(final BaseLocation baseLocation) {

        mSelection.remove(baseLocation);
    }

    public boolean hasSpace() {
        return selectedSize() < max;
    }

    public int selectedSize() {
        return mSelection.size();
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this selection.
     */
    public ArrayList<BaseLocation> getSelection() {
        return mSelection;
    }

    public void clear() {
        mSelection.clear();
    }
}
