package de.rendavia.mticket.buyticket.login;

import de.rendavia.mticket.di.core.ViewModelKey;

import haf.n7a;

public interface LoginViewModelModule {

    /**
     * Registers LoginViewModel in the view model map under its own class as key.
     */
    @ViewModelKey(clazz = LoginViewModel.class)
    n7a provideLoginViewModelModel(LoginViewModel loginViewModel);
}
