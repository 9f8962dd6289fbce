/*
 * Screen that lists the push messages of one subscription. newInstance stores the subscription's
 * id and type in the fragment arguments. onAttach reads them back, requires the id, creates the
 * view model through a factory given those arguments, and picks the title from the type.
 * onCreateView inflates the layout and binds its views to the view model's values, so it depends
 * on onAttach having set viewModel first. onPause starts MarkAllMessagesReadAction in the view
 * model's scope, and onResume reports a screen name chosen by the type.
 */
package talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.livedata.BindingUtils;
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public class PushMessageListFragment extends TalnolorView {
    public static final int DEFAULT_TYPE = 0;
    public View rootView;
    public Button detailsButton;
    public Button alternativesButton;
    public PushMessageListViewModel viewModel;
    public AboNavigator navigator;
    /**
     * Holds 1, 2 or 3 as set in newInstance; it stays 0 only if no arguments were supplied.
     */
    public int aboType;

    public static PushMessageListFragment newInstance(de.talnolor.data.PushAbo abo) {
        // Abo types: 1 = connection, 2 = interval, 3 = any other abo
        int aboType;
        if (abo instanceof ConnectionPushAbo) {
            aboType = 1;
        } else if (abo instanceof IntervalPushAbo) {
            aboType = 2;
        } else {
            aboType = 3;
        }

        PushMessageListFragment fragment = new PushMessageListFragment();
        Bundle args = new Bundle();
        args.putString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId", abo.getId());
        // The type travels as a string, so AboTypeConverter.name and valueOf must round-trip.
        // Example: an IntervalPushAbo gives 2, name(2) is stored, and valueOf turns it back into 2
        // in onAttach.
        args.putString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType", AboTypeConverter.name(aboType));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        String aboId = null;
        if (args != null) {
            aboId = args.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId");
            aboType = AboTypeConverter.valueOf(args.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType"));
        }
        // Thrown both when the arguments are missing and when they lack the id; nothing below runs
        // in that case.
        if (aboId == null) {
            throw new IllegalArgumentException("aboId must be supplied as a fragment argument");
        }

        // The same arguments bundle is handed to the factory, and the ViewModelProvider keeps the
        // view model scoped to this fragment across repeated onAttach calls.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, new BundledAndroidViewModelFactory(requireActivity().getApplication(), args));
        viewModel = viewModelProvider.get(PushMessageListViewModel.class);

        // Type 3, or any value other than 1 and 2, keeps the generic push messages title.
        int title = R.string.haf_text_push_messages;
        if (aboType == 1) {
            title = R.string.haf_title_push_messages_connection;
        } else if (aboType == 2) {
            title = R.string.haf_title_push_messages_intervall;
        }
        setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.haf_screen_push_message_list, container, false);
        detailsButton = rootView.findViewById(R.id.btn_push_msg_details);
        alternativesButton = rootView.findViewById(R.id.btn_push_msg_alternatives);

        viewModel.aboData.observe(getViewLifecycleOwner(), new PushAboStateObserver(1, this));

        View headerView = rootView.findViewById(R.id.container_push_msg_header);
        LiveValue<String> contentDescription = viewModel.headerContentDescription;
        // The header and the image are bound only when the layout contains them, while views such
        // as the two buttons and the list are used without a null check.
        if (headerView != null) {
            BindingUtils.bindContentDescription(headerView, getViewLifecycleOwner(), contentDescription);
        }

        ImageView imageView = rootView.findViewById(R.id.image_push_msg_subscr_type);
        LiveValue imageDrawable = viewModel.subscriptionTypeIcon;
        if (imageView != null) {
            BindingUtils.bindDrawable(imageView, getViewLifecycleOwner(), imageDrawable);
        }

        TextView textView = rootView.findViewById(R.id.text_push_msg_departure);
        bindText(textView, viewModel.departureText);

        textView = rootView.findViewById(R.id.text_push_msg_arrival);
        bindText(textView, viewModel.arrivalText);

        textView = rootView.findViewById(R.id.text_push_msg_sub);
        bindText(textView, viewModel.subText);
        bindVisibility(textView, viewModel.subTextVisible);

        OptionDescriptionView view = rootView.findViewById(R.id.flag_description);
        viewModel.flagDescription.observe(getViewLifecycleOwner(), new OptionDescriptionObserver(2, view));
        bindVisibility(view, viewModel.flagDescriptionVisible);

        view = rootView.findViewById(R.id.options_description);
        viewModel.optionsDescription.observe(getViewLifecycleOwner(), new ExpandableDescriptionObserver(2, view));
        bindVisibility(view, viewModel.optionsDescriptionVisible);

        textView = rootView.findViewById(R.id.text_push_msg_status);
        bindText(textView, viewModel.statusText);
        bindVisibility(textView, viewModel.statusVisible);

        bindVisibility(rootView.findViewById(R.id.text_push_messages_empty), viewModel.emptyMessageVisible);

        bindVisibility(detailsButton, viewModel.detailsButtonVisible);
        bindVisibility(alternativesButton, viewModel.alternativesButtonVisible);

        bindVisibility(rootView.findViewById(R.id.divider_push_msg_buttons), viewModel.buttonDividerVisible);

        // A new adapter is created each time the view is created and is fed by observing messages
        // with the view lifecycle owner.
        MessageListAdapter adapter = new MessageListAdapter(new MessageItemClickListener());
        viewModel.messages.observe(getViewLifecycleOwner(), new MessageListObserver(2, adapter));
        RecyclerView recyclerView = rootView.findViewById(R.id.list_push_messages);
        recyclerView.setAdapter(adapter);

        // Both buttons are wired after all bindings, right before the view is returned.
        detailsButton.setOnClickListener(new DetailsClickListener(2, this));
        alternativesButton.setOnClickListener(new AlternativesClickListener(this, 1));
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs the view model's pause work in its coroutine scope
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getDefault(), CoroutineStart.DEFAULT, new MarkAllMessagesReadAction(viewModel, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: type 1 reports pushcenter-tripalarm-messages, type 2
        // pushcenter-commuteralarm-messages, and any other type the generic name.
        String trackingName = "pushcenter-messages";
        if (aboType == 1) {
            trackingName = "pushcenter-tripalarm-messages";
        } else if (aboType == 2) {
            trackingName = "pushcenter-commuteralarm-messages";
        }
        Webbug.trackScreen(requireActivity(), trackingName);
    }

    /**
     * Every message click navigates the same way through navigator, whichever message was clicked;
     * the clicked item is not used.
     */
    public final class MessageItemClickListener implements MessageListAdapter.MessageClickCallback {
        @Override
        public void onItemClick(Object messageItem) {
            PushMessageListFragment fragment = PushMessageListFragment.this;
            fragment.navigator.navigate(fragment.requireActivity(), NavigationHelper.from(fragment));
        }
    }
}
