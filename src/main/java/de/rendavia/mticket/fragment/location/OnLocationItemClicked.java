package de.rendavia.mticket.fragment.location;

import de.rendavia.mticket.model.location.BaseLocation;

/**
 * Receives short clicks on location entries together with their adapter position.
 */
public interface OnLocationItemClicked {

    /***
     * This method should be triggered when a item is being short clicked
     * @param baseLocation selected baseLocation
     * @param position in adapter of the respective location
     */
    void onClick(BaseLocation baseLocation, int position);
}
