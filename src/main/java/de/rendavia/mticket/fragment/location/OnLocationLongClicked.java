package de.rendavia.mticket.fragment.location;

import de.rendavia.mticket.model.location.BaseLocation;

/**
 * Long-click callback; unlike short clicks, no adapter position is passed.
 */
public interface OnLocationLongClicked {
    /***
     * This method should be triggered when a item is being long clicked
     * @param baseLocation selected baseLocation
     */
    boolean onLongClick(BaseLocation baseLocation);
}
