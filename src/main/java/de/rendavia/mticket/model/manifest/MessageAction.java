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

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }
}
