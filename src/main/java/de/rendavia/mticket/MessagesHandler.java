/*
 * Presents server-defined messages in one of three forms: an alert dialog, a fullscreen web view
 * with buttons, or an inline view with headline, subtitle and buttons. Each message shown gets its
 * history stamped with the network time and the session id. Cancel and never-show-again actions
 * update that same history record, and every change goes to the save callback. Store and web link
 * clicks, and dismissals of inline or fullscreen messages, are passed to the listener. Dialog
 * buttons check for the listener when clicked. Fullscreen and inline buttons check for it once,
 * when their click handlers are attached.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.model.manifest.Message;
import de.rendavia.mticket.model.manifest.MessageAction;
import de.rendavia.mticket.model.manifest.MessageHistory;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiButton;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Date;

public class MessagesHandler {
    public static final String TAG = "MessagesHandler";
    /**
     * May be null. Fullscreen and inline buttons then get no click handler, and dialog buttons do
     * nothing when clicked.
     */
    private MessagesHandlerInterface listener;
    /**
     * Set to the first dialog shown and not cleared anywhere in this class, so createDialogMessage
     * shows at most one dialog for each handler.
     */
    private AlertDialog mDialog;
    /**
     * Receives every updated message history to persist it.
     */
    private MessageHistorySaveCallback mCallback;
    /**
     * Replaced on every createDialogMessage call, even when that call then returns early.
     */
    private AlertDialog.Builder builder;

    public MessagesHandler(MessageHistorySaveCallback callback) {
        mCallback = callback;
    }

    /**
     * Maps an action to an alert-dialog button slot: index 0 is positive, 1 is negative and 2 is
     * neutral. Any other index adds no button. Each button sends its click to the private
     * setListener.
     */
    private void createActionItemStandardDialog(
            Context context,
            String sessionId,
            AlertDialog.Builder builder,
            MessageAction action,
            Message message,
            int index) {
        String label = action.getTitle();
        if (index == 0) builder.setPositiveButton(label, (dialogInterface, which) -> setListener(context, sessionId, message, action, dialogInterface));
        else if (index == 1) builder.setNegativeButton(label, (dialogInterface, which) -> setListener(context, sessionId, message, action, dialogInterface));
        if (index == 2) builder.setNeutralButton(label, (dialogInterface, which) -> setListener(context, sessionId, message, action, dialogInterface));
    }

    /**
     * Attaches a click handler to a fullscreen or inline button according to the action type.
     * Store and web actions pass the link to the listener. For fullscreen_launch messages they
     * also report a fullscreen dismissal and record a cancel. Cancel records a cancel, and
     * never-show-again sets the flag. Both then report an inline dismissal for inline_dashboard or
     * inline_cart messages, or a fullscreen dismissal for fullscreen_launch messages. Any other
     * action type leaves the button without a handler.
     */
    private void createActionItems(
            Context context,
            String sessionId,
            EosUiButton item,
            MessageAction action,
            Message message) {
        // With no listener at this point the button gets no handler, and a listener set later is
        // not picked up by this button.
        if (listener == null) return;
        switch (action.getType()) {
            case "store":
                item.setOnClickListener(view -> {
                    listener.notifyMessageOpenStoreLinkClicked(action.getLink());
                    if (message.getType().equals("fullscreen_launch")) {
                        listener.notifyMessageFullscreenDialogCancelClick();
                        messageCanceled(context, sessionId, message);
                    }
                });
                break;
            case "web":
                item.setOnClickListener(view -> {
                    listener.notifyMessageOpenWebLinkClicked(action.getLink());
                    if (message.getType().equals("fullscreen_launch")) {
                        listener.notifyMessageFullscreenDialogCancelClick();
                        messageCanceled(context, sessionId, message);
                    }
                });
                break;
            case "cancel":
                item.setOnClickListener(view -> {
                    messageCanceled(context, sessionId, message);
                    if (message.getType().equals("inline_dashboard") || message.getType().equals("inline_cart")) {
                        listener.notifyMessageInlineDialogCancelClick();
                    }
                    if (message.getType().equals("fullscreen_launch")) {
                        listener.notifyMessageFullscreenDialogCancelClick();
                    }
                });
                break;
            case "never-show-again":
                item.setOnClickListener(view -> {
                    messageNeverShowAgain(message);
                    if (message.getType().equals("inline_dashboard") || message.getType().equals("inline_cart")) {
                        listener.notifyMessageInlineDialogCancelClick();
                    }
                    if (message.getType().equals("fullscreen_launch")) {
                        listener.notifyMessageFullscreenDialogCancelClick();
                    }
                });
                break;
        }
    }

    /**
     * Stamps the history with the cancel time and session id, then saves it. It does not attach a
     * newly created history to the message.
     */
    private void messageCanceled(Context context, String sessionId, Message message) {
        long time = MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getNetworkTime();
        Date date = new Date(time);
        MessageHistory messageHistory = getHistory(message);
        messageHistory.setId(message.getId());
        messageHistory.setLastCancelSessionId(sessionId);
        messageHistory.setLastCancelDate(date);
        mCallback.saveMessageHistory(messageHistory);
    }

    /**
     * Sets only the never-show-again flag and the id, with no time or session, then saves the
     * history.
     */
    private void messageNeverShowAgain(Message message) {
        MessageHistory messageHistory = getHistory(message);
        messageHistory.setId(message.getId());
        messageHistory.setNeverShowAgain(true);
        mCallback.saveMessageHistory(messageHistory);
    }

    /**
     * Sets the history on the message, so later cancel or never-show-again updates for this
     * message reuse this same object.
     */
    private void messageShown(Context context, String sessionId, Message message) {
        long time = MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getNetworkTime();
        Date date = new Date(time);

        MessageHistory messageHistory = getHistory(message);
        messageHistory.setId(message.getId());
        messageHistory.setLastShownDate(date);
        messageHistory.setLastShownSessionId(sessionId);
        message.setHistory(messageHistory);
        mCallback.saveMessageHistory(messageHistory);
    }

    /**
     * Returns the message's own history, or a new empty one when the message has none.
     */
    private MessageHistory getHistory(Message message) {
        return message.getHistory() != null ? message.getHistory() : new MessageHistory();
    }

    /**
     * Makes one of the non-cancel action buttons visible, labels it with that action's title and
     * attaches its handler. The index must be below the list size, which every caller checks
     * first.
     */
    private void showButton(Context context, String sessionId, int button, EosUiButton buttonItem, Message message) {
        buttonItem.setVisibility(View.VISIBLE);
        buttonItem.setText(message.getActionButtonsWithoutCancel().get(button).getTitle());
        createActionItems(
                context,
                sessionId,
                buttonItem,
                message.getActionButtonsWithoutCancel().get(button),
                message);
    }

    /**
     * Shows the message as an alert dialog with its title, its content and up to three action
     * buttons. The history is saved as shown before the dialog appears, and cancelling the dialog
     * without a button records a cancel.
     */
    public void createDialogMessage(
            String sessionId, Message message, Context context) {
        builder = new MaterialAlertDialogBuilder(context);
        // After this handler has shown a dialog, later calls stop here: nothing is shown and no
        // history changes.
        if (mDialog != null) return;

        String title = message.getTitle();
        if (title != null) builder.setTitle(title);
        String content = message.getContent();
        if (content != null) builder.setMessage(content);
        // Only the first three actions are used, one for each builder button slot.
        if (message.getActions() != null) {
            if (message.getActions().size() > 0)
                createActionItemStandardDialog(
                        context, sessionId, builder, message.getActions().get(0), message, 0);
            if (message.getActions().size() > 1)
                createActionItemStandardDialog(
                        context, sessionId, builder, message.getActions().get(1), message, 1);
            if (message.getActions().size() > 2)
                createActionItemStandardDialog(
                        context, sessionId, builder, message.getActions().get(2), message, 2);
        }
        // With no actions at all, a cancel action with the localized cancel label becomes the
        // positive button, so the dialog still has a way to close.
        if (message.getActions() == null || message.getActions().size() == 0) {
            MessageAction cancel = new MessageAction();
            cancel.setType("cancel");
            cancel.setTitle(context.getResources().getString(R.string.eos_ms_dialog_cancel));
            createActionItemStandardDialog(
                    context, sessionId, builder, cancel, message, 0);
        }

        builder.setCancelable(true);
        builder.setOnCancelListener(dialogInterface -> messageCanceled(context, sessionId, message));

        messageShown(context, sessionId, message);
        mDialog = builder.show();
    }

    /**
     * Loads the message content as HTML into the layout's web view, then shows and wires up to
     * three action buttons and an optional cancel button. Afterwards the message is recorded as
     * shown.
     */
    public void createFullscreenDialogMessage(
            Context context, String sessionId, Message message, RelativeLayout rootView) {
        WebView view = rootView.findViewById(R.id.webview);
        EosUiButton buttonItem1 = rootView.findViewById(R.id.message_fullscreen_button_1);
        EosUiButton buttonItem2 = rootView.findViewById(R.id.message_fullscreen_button_2);
        EosUiButton buttonItem3 = rootView.findViewById(R.id.message_fullscreen_button_3);
        EosUiButton buttonItemCancel = rootView.findViewById(R.id.message_fullscreen_button_cancel);

        view.loadDataWithBaseURL("", message.getContent(), "text/html", "UTF-8", "");

        // Hiding all four buttons first means buttons left over from an earlier message in the
        // same layout don't stay visible when this message has fewer actions.
        buttonItem1.setVisibility(View.GONE);
        buttonItem2.setVisibility(View.GONE);
        buttonItem3.setVisibility(View.GONE);
        buttonItemCancel.setVisibility(View.GONE);

        if (message.getActionButtonsWithoutCancel() != null) {
            if (message.getActionButtonsWithoutCancel().size() > 0)
                showButton(context, sessionId, 0, buttonItem1, message);
            if (message.getActionButtonsWithoutCancel().size() > 1)
                showButton(context, sessionId, 1, buttonItem2, message);
            if (message.getActionButtonsWithoutCancel().size() > 2)
                showButton(context, sessionId, 2, buttonItem3, message);
        }
        // The cancel button here takes its label from the action title.
        if (message.getActionCancel() != null) {
            buttonItemCancel.setText(message.getActionCancel().getTitle());
            createActionItems(
                    context, sessionId, buttonItemCancel, message.getActionCancel(), message);
            buttonItemCancel.setVisibility(View.VISIBLE);
        }

        messageShown(context, sessionId, message);
    }

    /**
     * Fills an inline layout: the headline comes from the title and the subtitle from the content,
     * each shown only when not null. Up to three action buttons and an optional cancel button are
     * shown, then the message is recorded as shown.
     */
    public void createInlineMessage(
            Context context, String sessionId, Message message, ViewGroup rootView) {
        TextView headline = rootView.findViewById(R.id.message_inline_headline);
        TextView subtitle = rootView.findViewById(R.id.message_inline_subtitle);
        EosUiButton buttonItem1 = rootView.findViewById(R.id.message_inline_button_1);
        EosUiButton buttonItem2 = rootView.findViewById(R.id.message_inline_button_2);
        EosUiButton buttonItem3 = rootView.findViewById(R.id.message_inline_button_3);
        EosUiButton buttonItemCancel = rootView.findViewById(R.id.message_inline_button_cancel);
        // Everything starts hidden, so a reused layout shows only what this message provides.
        headline.setVisibility(View.GONE);
        subtitle.setVisibility(View.GONE);
        buttonItem1.setVisibility(View.GONE);
        buttonItem2.setVisibility(View.GONE);
        buttonItem3.setVisibility(View.GONE);
        buttonItemCancel.setVisibility(View.GONE);

        String content = message.getTitle();
        if (content != null) {
            headline.setText(content);
            headline.setVisibility(View.VISIBLE);
        }
        content = message.getContent();
        if (content != null) {
            subtitle.setText(content);
            subtitle.setVisibility(View.VISIBLE);
        }

        if (message.getActionButtonsWithoutCancel() != null) {
            if (message.getActionButtonsWithoutCancel().size() > 0)
                showButton(context, sessionId, 0, buttonItem1, message);
            if (message.getActionButtonsWithoutCancel().size() > 1)
                showButton(context, sessionId, 1, buttonItem2, message);
            if (message.getActionButtonsWithoutCancel().size() > 2)
                showButton(context, sessionId, 2, buttonItem3, message);
        }
        // The cancel button's text is not set here, so it keeps the label from the layout.
        if (message.getActionCancel() != null) {
            createActionItems(
                    context, sessionId, buttonItemCancel, message.getActionCancel(), message);
            buttonItemCancel.setVisibility(View.VISIBLE);
        }

        messageShown(context, sessionId, message);
    }

    /**
     * Dialog buttons read this listener at click time. Fullscreen and inline buttons only see it
     * if it was set before they were wired.
     */
    public void setListener(MessagesHandlerInterface listener) {
        this.listener = listener;
    }

    /**
     * Handles an alert-dialog button click by action type. Store and web actions only notify the
     * listener. Never-show-again and cancel update and save the history, then dismiss the dialog.
     * With no listener set, nothing happens at all, not even the history update.
     */
    private void setListener(
            Context context,
            String sessionId,
            Message message,
            MessageAction action,
            DialogInterface dialogInterface) {
        if (listener == null) return;

        switch (action.getType()) {
            case "store":
                listener.notifyMessageOpenStoreLinkClicked(action.getLink());
                break;
            case "web":
                listener.notifyMessageOpenWebLinkClicked(action.getLink());
                break;
            case "never-show-again":
                messageNeverShowAgain(message);
                dialogInterface.dismiss();
                break;
            case "cancel":
                messageCanceled(context, sessionId, message);
                dialogInterface.dismiss();
                break;
        }
    }
}
