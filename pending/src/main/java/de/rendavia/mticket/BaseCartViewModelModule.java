package de.rendavia.mticket;

import de.rendavia.mticket.di.core.ViewModelKey;

import haf.n7a;

public interface BaseCartViewModelModule {
    /**
     * Registers BaseCartViewModel under its own class as the ViewModelKey.
     */
    @ViewModelKey(clazz = BaseCartViewModel.class)
    n7a provideBaseCartViewModel(BaseCartViewModel baseCartViewModel);
}
