/*
 * Single-method callback that receives a Bundle describing a season ticket to edit.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.os.Bundle;

public interface EditSeasonTicketCallback {

    void onEditSeasonTicketBundle(Bundle bundle);
}
