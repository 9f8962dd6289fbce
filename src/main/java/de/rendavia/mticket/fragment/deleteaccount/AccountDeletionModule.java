/*
 * Declares a binding that registers AccountDeletionViewModel as a ViewModel under its own class
 * key.
 */
package de.rendavia.mticket.fragment.deleteaccount;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

public interface AccountDeletionModule {
    @ViewModelKey(clazz = AccountDeletionViewModel.class)
    ViewModel deleteAccountViewModel(AccountDeletionViewModel accountDeletionViewModel);
}
