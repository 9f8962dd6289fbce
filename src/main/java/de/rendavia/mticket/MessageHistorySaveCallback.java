/*
 * Receives a message history to be saved.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.model.manifest.MessageHistory;

public interface MessageHistorySaveCallback {

    void saveMessageHistory(MessageHistory messageHistory);
}
