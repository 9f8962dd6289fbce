/*
 * Dagger module entry that declares BaseCartViewModel as a ViewModel under the
 * BaseCartViewModel.class key.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

public interface BaseCartViewModelModule {
    @ViewModelKey(clazz = BaseCartViewModel.class)
    ViewModel provideBaseCartViewModel(BaseCartViewModel baseCartViewModel);
}
