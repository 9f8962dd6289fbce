/*
 * Mutable holder of an htaccess username and password, set and read through getters and setters
 * that check neither value.
 */
package de.rendavia.mticket.model.manifest;

/**
 * The login of an htaccess-protected location.
 */
public class BaseHtacccesStorageEntry {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
