/*
 * Shows in-app messages from a MessageViewModel inside any fragment that extends this class, as an
 * inline panel, a plain dialog or a fullscreen dialog, and handles clicks inside those messages.
 * onAttach injects the view model factory, and onCreate uses it to build the view model, so
 * injection must come first. onViewCreated finds the inline panel, hides it and observes the view
 * model's present messages. Each emitted list goes through onMessageListLoaded, which filters it
 * by history and hands each message to a MessagesHandler according to its type. The handler
 * reports back through the notify callbacks and saveMessageHistory, which forwards history to the
 * view model.
 */
package de.rendavia.mticket;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.fragment.web.information.ViewInformationFragment;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.messages.MessageViewModel;
import de.rendavia.mticket.model.manifest.Message;
import de.rendavia.mticket.model.manifest.MessageHistory;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;
import de.tickeos.mobile.android.R;

import java.util.List;

public abstract class BaseMessageFragment extends BaseCartFragment implements MessagesHandlerInterface, MessageHistorySaveCallback {

    /**
     * Tag for class logging.
     */
    public static final String TAG = BaseMessageFragment.class.getSimpleName();

    /**
     * Set by the members injector during onAttach and read in onCreate, so it must be non-null
     * before onCreate runs.
     */
    public MobileShopViewModelFactory viewModelFactoryProvider;
    /**
     * Created lazily for the first fullscreen_launch message and never reset. While it is
     * non-null, later fullscreen messages in this fragment instance are skipped, even after the
     * dialog is dismissed.
     */
    private Dialog mFullscreenDialogMessage;
    /**
     * Inline message container found by R.id.message_inline; null when the layout has no such
     * view.
     */
    private ViewGroup mMessagePanel;
    private MessageViewModel viewModel;
    /**
     * Built on the first message list and reused after that.
     */
    private MessagesHandler messagesHandler;

    private ViewGroup getMessagePanel() {
        return mMessagePanel;
    }

    @Override
    public void notifyMessageFullscreenDialogCancelClick() {
        if (mFullscreenDialogMessage != null && mFullscreenDialogMessage.isShowing()) {
            mFullscreenDialogMessage.dismiss();
        }
    }

    @Override
    public void notifyMessageInlineDialogCancelClick() {
        if (getMessagePanel() != null) {
            getMessagePanel().setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyMessageOpenStoreLinkClicked(String link) {
        // A null link shows the broken-link toast instead of starting an activity.
        if (link != null) {
            // ACTION_VIEW with the parsed URI lets the system choose an app that handles the link.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), getString(R.string.eos_ms_error_toast_message_link_broken), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void notifyMessageOpenWebLinkClicked(String link) {
        // Web links open inside the app in a ViewInformationFragment, added through the fragment
        // manager under the tag "ViewInformationFragment".
        if (link != null) {
            String title = requireActivity().getResources().getString(R.string.eos_ms_headline_information);
            ViewInformationFragment infoView = new ViewInformationFragment(link, title);
            getEosFragmentManager().performFragmentTransaction(infoView, null, true, "ViewInformationFragment");
        } else {
            Toast.makeText(getContext(), "Link Uri ERROR", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection has to happen here, before onCreate reads viewModelFactoryProvider.
        MainComponentLocator.getMainComponent(context).inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same MessageViewModel is returned across configuration
        // changes.
        viewModel = new ViewModelProvider(this, viewModelFactoryProvider).get(MessageViewModel.class);
    }

    public void onMessageListLoaded(List<Message> listMessages) {
        // When messages are not activated, the list is ignored and the panel keeps its current
        // visibility.
        if (TickeosLibraryInternal.areMessagesActivated()) {
            if (messagesHandler == null) {
                messagesHandler = new MessagesHandler(this);
            }
            // The listener is set again on every list, so the handler always calls back into this
            // fragment.
            messagesHandler.setListener(this);
            List<Message> filteredMessages = viewModel.filterMessagesByHistory(listMessages);
            if (!filteredMessages.isEmpty()) {
                for (final Message message : filteredMessages) {
                    switch (message.getType()) {
                        case "inline_cart":
                        case "inline_dashboard":
                            // An inline message is shown only if its type equals this subclass's
                            // getInlineMessageType and the panel is still hidden. For example, a
                            // subclass returning "inline_cart" ignores "inline_dashboard", and a
                            // second matching message is skipped once the panel is visible.
                            if (getInlineMessageType().equals(message.getType()) && getMessagePanel().getVisibility() == View.GONE) {
                                getMessagePanel().setVisibility(View.VISIBLE);
                                messagesHandler.createInlineMessage(requireContext(), viewModel.getCurrentSessionId(), message, getMessagePanel());
                            }
                            break;
                        case "dialog_launch":
                            // Dialog messages have no guard here, so each matching message in the
                            // list is passed to the handler.
                            messagesHandler.createDialogMessage(viewModel.getCurrentSessionId(), message, requireContext());
                            break;
                        case "fullscreen_launch":
                            if (mFullscreenDialogMessage == null) {
                                // The dialog is cancelable, so the user can dismiss it with the
                                // back button without using the message's own cancel action.
                                mFullscreenDialogMessage = new Dialog(requireContext(), R.style.eos_ms_CustomFullscreenDialogTheme);
                                mFullscreenDialogMessage.setCancelable(true);
                                mFullscreenDialogMessage.show();
                                // The layout is inflated without a parent, so its root's layout
                                // attributes from XML are not applied by the inflater.
                                RelativeLayout tickeosMessageFullscreenLaunch = (RelativeLayout) LayoutInflater.from(requireContext()).inflate(R.layout.eos_ms_tickeos_message_fullscreen_launch, null);
                                mFullscreenDialogMessage.setContentView(tickeosMessageFullscreenLaunch);
                                messagesHandler.createFullscreenDialogMessage(requireContext(), viewModel.getCurrentSessionId(), message, tickeosMessageFullscreenLaunch);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // An empty filtered list hides the inline panel.
                if (getMessagePanel() != null) {
                    getMessagePanel().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the fullscreen dialog when the fragment stops. The field is kept, so no new
        // fullscreen message opens in this instance.
        if (mFullscreenDialogMessage != null && mFullscreenDialogMessage.isShowing()) {
            mFullscreenDialogMessage.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The panel stays hidden until a matching inline message arrives.
        mMessagePanel = view.findViewById(R.id.message_inline);
        if (mMessagePanel != null) {
            mMessagePanel.setVisibility(View.GONE);
        }
        // Bound to the view lifecycle owner, so updates are delivered only while the fragment's
        // view exists.
        viewModel.getPresentMessages().observe(getViewLifecycleOwner(), message -> {
            onMessageListLoaded(message);
        });
    }

    @Override
    public void saveMessageHistory(MessageHistory messageHistory) {
        // Called by MessagesHandler and passed to the view model to record which messages were
        // handled.
        viewModel.updateHistory(messageHistory);
    }

    /**
     * Subclasses return the inline message type they host, which is compared with
     * Message.getType().
     */
    public abstract String getInlineMessageType();

}
