/*
 * Receives the database id of the trip row the user tapped.
 */
package de.rendavia.mticket.fragment.ticketlist;

public interface TripViewHolderCallback {
    public void onTripClicked(long tripId);
}
