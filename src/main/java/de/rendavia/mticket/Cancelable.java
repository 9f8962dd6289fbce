package de.rendavia.mticket;

/**
 * Work that can be cancelled, such as a running request.
 */
public interface Cancelable {
    void cancel();

    boolean isCancelled();
}
