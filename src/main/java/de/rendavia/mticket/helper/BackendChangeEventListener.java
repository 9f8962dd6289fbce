package de.rendavia.mticket.helper;

/**
 * Receives the result of a backend change: either the new short code and name, or the error that
 * stopped it.
 */
public interface BackendChangeEventListener {
    /**
     * The callback method for the case of a successful backend change operation
     *
     * @param activeBackendShortCode short code of the currently selected backend
     * @param activeBackendName      name of the currently selected backend
     */
    void onBackendChanged(String activeBackendShortCode, String activeBackendName);

    /**
     * The callback method for the case of an unsuccessful backend change operation
     *
     * @param error error due to which backend change operation has failed
     */
    void onBackendChangeError(Throwable error);
}
