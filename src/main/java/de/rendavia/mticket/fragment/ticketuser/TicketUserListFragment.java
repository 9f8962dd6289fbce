/*
 * Shows a selectable list of ticket users, with an "add" row and a "me" row, and reports the
 * chosen user back to the caller through deliverResult. Dagger fills the view-model factory and
 * the session in onAttach, before onCreate builds the view model from that factory. onViewCreated
 * then observes the view model's user list and pushes each emission into the adapter. Tapping a
 * row or the "me" row delivers the user's id and leaves the screen. Popup entries either delete
 * through the view model or open an edit fragment targeted at this one, whose result may be
 * delivered onward.
 */
package de.rendavia.mticket.fragment.ticketuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.helper.StringUtils;
import de.rendavia.mticket.model.ticketuser.TicketUser;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.AvatarData;
import eos.uptrade.ui_components.EosUiListItem;

import androidx.core.content.ContextCompat;

import java.util.List;

import javax.inject.Inject;

public class TicketUserListFragment extends BaseFragment implements TicketUserListItemClickCallback {

    /**
     * Result extra key. onClick stores a long id under it, while onActivityResult stores a whole
     * TicketUser under the same key.
     */
    public static final String RES_USER = TicketUserListFragment.class.getName() + ".TICKETUSER";
    private static final String TAG = "TicketUserListFragment";
    /**
     * Argument key for the preselected user id; the value -1 marks the "me" row as selected.
     */
    private static final String ARG_TICKETUSER_ID = TicketUserListFragment.class.getName()
            + ".TICKETUSER_ID";
    /**
     * Request code passed to setTargetFragment, so that onActivityResult can tell results of the
     * edit fragment apart.
     */
    private static final int REQUEST_TICKETUSER_EDIT = 24;

    /**
     * Set in onAttach, which must happen before onCreate reads it to build the view model.
     */
    @Inject
    public MobileShopViewModelFactory viewModelFactoryProvider;

    @Inject
    MobileShopSession mobileShopSession;

    private TicketUserListAdapter mAdapter;

    private TicketUserListViewModel viewModel;

    public TicketUserListFragment() {
    }

    /**
     * Keeps the id in the arguments Bundle rather than a field, because the framework recreates
     * fragments through the no-argument constructor and restores only the arguments.
     */
    public TicketUserListFragment(long id) {
        Bundle args = new Bundle();
        args.putLong(ARG_TICKETUSER_ID, id);
        this.setArguments(args);

    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results of the edit request are handled here; every other result goes straight
        // to super.
        if (requestCode == REQUEST_TICKETUSER_EDIT && resultCode == Activity.RESULT_OK) {
            TicketUser user = data.getParcelableExtra(TicketUserEditFragment.RES_TICKETUSER);
            if (user != null && getArguments() != null) {
                // A missing argument yields -1 here. Example: preselected id 7 and edited user id
                // 7 delivers the edited user; an edited user with id 9 delivers nothing. Either
                // way the list stays on screen.
                if (user.getId() == getArguments().getLong(ARG_TICKETUSER_ID, -1)) {
                    Intent intent = new Intent();
                    intent.putExtra(RES_USER, user);
                    deliverResult(Activity.RESULT_OK, intent);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Injection has to run here, before onCreate; without it viewModelFactoryProvider would
        // still be null there.
        MainComponentLocator.getMainComponent(context).inject(this);
    }

    @Override
    public void onClick(@NonNull TicketUser user) {
        Intent intent = new Intent();
        // Only the id goes into the result, and popBackStackOrFinishActivity then closes the list.
        intent.putExtra(RES_USER, user.getId());
        deliverResult(Activity.RESULT_OK, intent);
        popBackStackOrFinishActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to this fragment, so the same view model instance survives
        // configuration changes.
        viewModel = new ViewModelProvider(this, viewModelFactoryProvider).get(TicketUserListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eos_ms_tickeos_fragment_ticketuserlist, container, false);
        final RecyclerView listView = view.findViewById(R.id.listview_ticket_user);
        final EosUiListItem addTicketUser = view.findViewById(R.id.add_ticket_user);
        final EosUiListItem meUser = view.findViewById(R.id.ticket_user_me);

        // The adapter is kept across view recreation, for example when returning from the back
        // stack, so it is created only once per fragment instance.
        if (mAdapter == null) {
            mAdapter = new TicketUserListAdapter(this);
        }

        if (getArguments() != null) {
            // Without a default, getLong returns 0 when the key is absent, so only an explicit -1
            // checks the "me" row.
            if (getArguments().getLong(ARG_TICKETUSER_ID) == (-1)) {
                meUser.setChecked(true);
            }

            // The adapter receives the same id so that it can mark the matching row.
            mAdapter.setMSelectedId(getArguments().getLong(ARG_TICKETUSER_ID));
        }

        listView.setAdapter(mAdapter);

        registerForContextMenu(listView);

        getNavigationController().hide();
        getNavigationController().setHeadline(R.string.eos_ms_tickeos_title_ticketuser);

        // A null user opens the edit fragment for a new entry.
        addTicketUser.setOnClickListener(v -> showEditFragment(null));

        if (meUser.getAvatarView() != null) {
            meUser.getAvatarView().setAccessoryViewIconDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.eos_ui_ic_person));
        }
        // The initials avatar replaces the person icon only for a registered auth type with
        // non-empty initials; otherwise the icon set above stays.
        if (mobileShopSession.isCurrentAuthTypeRegistered()) {
            String initials = StringUtils.getInitials(getContext());
            if (meUser.getAvatarView() != null && !initials.isEmpty()) {
                meUser.getAvatarView().setAvatarData(new AvatarData.Initials(initials));
            }
        }

        // The row is checked at once, then TicketUser.me() goes through the same onClick path as
        // the list rows.
        meUser.setOnClickListener(v -> {
            meUser.setChecked(true);
            onClick(TicketUser.me());
        });
        return view;
    }

    @Override
    public void onPopupEntryDelete(@NonNull TicketUser user) {
        // The adapter is not touched here; the list changes only when the observed data emits
        // again.
        viewModel.delete(user);
    }

    @Override
    public void onPopupEntryEdit(@NonNull TicketUser user) {
        showEditFragment(user);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so recreated views do not stack observers.
        viewModel.getAllTicketUser().observe(getViewLifecycleOwner(),
                this::onTicketUsersLoaded);
    }

    private void onTicketUsersLoaded(List<TicketUser> ticketUsers) {
        mAdapter.submitList(ticketUsers);
    }

    private void showEditFragment(TicketUser user) {
        // The target link routes the edit fragment's result to onActivityResult with
        // REQUEST_TICKETUSER_EDIT. The transaction tag is this fragment's tag plus ".DETAIL".
        Fragment fragment = new TicketUserEditFragment(user);
        fragment.setTargetFragment(this, REQUEST_TICKETUSER_EDIT);
        getEosFragmentManager().performFragmentTransaction(fragment, getTag() + ".DETAIL");
    }
}
