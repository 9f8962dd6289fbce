/*
 * Declares InvocationListViewModel as a ViewModel under a ViewModelKey of its own class, the key
 * by which a view model factory can find it.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

public interface InvocationListViewModelModule {

    @ViewModelKey(clazz = InvocationListViewModel.class)
    ViewModel provideInvocationListViewModel(InvocationListViewModel invocationListViewModel);

}
