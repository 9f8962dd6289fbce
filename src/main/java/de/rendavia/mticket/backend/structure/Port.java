package de.rendavia.mticket.backend.structure;

/**
 * The TCP port of a backend, where it isn't the protocol's default.
 */
public class Port {

    private Integer port;

    public Port(Integer port) {
        this.port = port;
    }

    public Integer get() {
        return port;
    }
}
