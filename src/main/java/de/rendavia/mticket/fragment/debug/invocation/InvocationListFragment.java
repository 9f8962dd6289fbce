/*
 * Lists recorded InvocationEvents and opens one in an InvocationFragment when it is tapped. Dagger
 * injects the view model factory in onAttach. onCreateView then gets the InvocationListViewModel
 * through that factory and connects a RecyclerView to an InvocationListAdapter, and onViewCreated
 * observes the view model's invocations, passing each emitted list to the adapter. The injection
 * has to happen before onCreateView, and the fragment lifecycle runs onAttach first.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.peer.invocation.InvocationEvent;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;
import de.tickeos.mobile.android.R;

public class InvocationListFragment extends BaseFragment implements InvocationListAdapter.InvocationListItemCallback {

    private InvocationListAdapter adapter;
    private InvocationListViewModel viewModel;

    /**
     * Public so that InvocationListFragment_MembersInjector can assign it. It is null until
     * onAttach runs the injection.
     */
    public MobileShopViewModelFactory viewModelFactoryProvider;

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainComponentLocator.getMainComponent(context).inject(this);
    }

    @Override
    public void onClick(InvocationEvent invocationEvent) {
        // Passes the tapped event through the constructor that stores it in the new fragment's
        // arguments.
        getEosFragmentManager().startFragment(new InvocationFragment(invocationEvent), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The provider is tied to this fragment's ViewModelStore, so the same view model instance
        // is returned while that store lives, for example across a configuration change.
        ViewModelProvider viewModelStore = new ViewModelProvider(this, viewModelFactoryProvider);
        viewModel = viewModelStore.get(InvocationListViewModel.class);
        final View view = inflater.inflate(R.layout.eos_ms_tickeos_fragment_invocation_list, container, false);
        final RecyclerView list = view.findViewById(R.id.invocation_recyclerview);
        adapter = new InvocationListAdapter(requireContext().getTheme(), this);
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observing with the view lifecycle owner stops delivery once the view is destroyed, so
        // lists never reach an adapter from an old view.
        viewModel.getInvocations().observe(getViewLifecycleOwner(), invocationEvents -> adapter.submitList(invocationEvents));
    }
}
