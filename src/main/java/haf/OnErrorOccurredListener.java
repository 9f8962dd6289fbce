package haf;

import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Told when a web page could not be loaded.
 */
public interface OnErrorOccurredListener {

    void onErrorOccurred(HttpResponseStatus responseStatus);
}
