/*
 * Receives the list of TConnect servers once they are loaded.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.model.tconnect.TConnectServer;

import java.util.List;

public interface TConnectServerLoadedCallback {

    void onTConnectServerLoaded(List<TConnectServer> servers);
}
