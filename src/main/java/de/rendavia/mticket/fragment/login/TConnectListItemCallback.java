/*
 * Single-method callback handed the TConnectDisplayItem whose list entry was clicked.
 */
package de.rendavia.mticket.fragment.login;

public interface TConnectListItemCallback {
    void onClick(TConnectDisplayItem tConnectDisplayItem);
}
