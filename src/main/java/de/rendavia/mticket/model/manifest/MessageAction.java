package de.rendavia.mticket.model.manifest;

/**
 * A button of a shop message: its type (store, web, cancel, never-show-again), title and link.
 */
public class MessageAction {
    private String type;
    private String title;
    private String link;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
