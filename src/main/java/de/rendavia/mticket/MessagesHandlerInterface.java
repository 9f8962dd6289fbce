package de.rendavia.mticket;

/**
 * The screen that shows a message and carries out the actions of its buttons.
 */
public interface MessagesHandlerInterface {

    void notifyMessageFullscreenDialogCancelClick();

    void notifyMessageInlineDialogCancelClick();

    void notifyMessageOpenStoreLinkClicked(String link);

    void notifyMessageOpenWebLinkClicked(String link);
}
