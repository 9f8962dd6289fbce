package de.rendavia.mticket.view;

/**
 * A view holding resources (sensors, timers) that must be released when its screen goes.
 */
public interface Destroyable {

    void destroy();
}
