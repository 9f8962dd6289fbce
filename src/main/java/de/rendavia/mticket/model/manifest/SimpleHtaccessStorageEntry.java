package de.rendavia.mticket.model.manifest;

/**
 * An htaccess login for one protocol, port and host with its realm, as the manifest hands it out
 * and the htaccess table keeps it.
 */
public class SimpleHtaccessStorageEntry extends BaseHtacccesStorageEntry {
    private String realm;
    private String host;
    private String protocol;
    private int port;

    public SimpleHtaccessStorageEntry() {
    }

    /**
     * One entry of a manifest's htaccess item: its login for the host, and one protocol of its
     * entries with that protocol's port.
     */
    public SimpleHtaccessStorageEntry(String username, String realm, String host, String password, String protocol, String port) {
        setUsername(username);
        setPassword(password);
        this.realm = realm;
        this.host = host;
        this.protocol = protocol;
        this.port = Integer.parseInt(port);
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
