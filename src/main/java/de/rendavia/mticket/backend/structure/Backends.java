package de.rendavia.mticket.backend.structure;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend list of the shop's licence file.
 */
public class Backends {

    private List<Backend> backends = new ArrayList<>();

    public List<Backend> getBackendList() {
        return backends;
    }
}
