/*
 * Declares a binding that exposes LoginViewModel as a ViewModel, tagged with a ViewModelKey naming
 * LoginViewModel's class.
 */
package de.rendavia.mticket.buyticket.login;

import de.rendavia.mticket.di.core.ViewModelKey;

import androidx.lifecycle.ViewModel;

public interface LoginViewModelModule {

    @ViewModelKey(clazz = LoginViewModel.class)
    ViewModel provideLoginViewModelModel(LoginViewModel loginViewModel);
}
