package de.rendavia.mticket.model.manifest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A message of the shop shown to the user (fullscreen at launch, inline on the dashboard or cart)
 * within its from-to period, once or again daily, weekly or monthly, with its buttons and history.
 */
public class Message {
    private static final String ACTION_CANCEL = "cancel";

    private String id;
    private Date from;
    private Date to;
    private String type;
    private String interval;
    private String title;
    private String content;
    private List<MessageAction> actions;
    private MessageHistory history;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getFrom() {
        return from;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MessageAction> getActions() {
        return actions;
    }

    public void setActions(List<MessageAction> actions) {
        this.actions = actions;
    }

    public MessageHistory getHistory() {
        return history;
    }

    public void setHistory(MessageHistory history) {
        this.history = history;
    }

    /** The buttons other than the cancel button, in their order. */
    public List<MessageAction> getActionButtonsWithoutCancel() {
        if (actions == null) {
            return null;
        }
        List<MessageAction> buttons = new ArrayList<>();
        for (MessageAction action : actions) {
            if (!ACTION_CANCEL.equals(action.getType())) {
                buttons.add(action);
            }
        }
        return buttons;
    }

    /** The first cancel button, or null. */
    public MessageAction getActionCancel() {
        if (actions != null) {
            for (MessageAction action : actions) {
                if (ACTION_CANCEL.equals(action.getType())) {
                    return action;
                }
            }
        }
        return null;
    }
}
