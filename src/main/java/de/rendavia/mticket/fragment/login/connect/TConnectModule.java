/*
 * Binds TConnectRepositoryImpl as the TConnectRepository. It also exposes the client list and
 * browser view models as ViewModel, each keyed by its own class through ViewModelKey so the two
 * can be told apart.
 */
package de.rendavia.mticket.fragment.login.connect;

import de.rendavia.mticket.di.core.ViewModelKey;
import de.rendavia.mticket.fragment.tconnect.TConnectClientListViewModel;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserViewModel;

import androidx.lifecycle.ViewModel;

public interface TConnectModule {

    public TConnectRepository tConnectRepository(TConnectRepositoryImpl tConnectRepositoryImpl);

    @ViewModelKey(clazz = TConnectClientListViewModel.class)
    public ViewModel provideTConnectViewModel(TConnectClientListViewModel tConnectClientListViewModel);

    @ViewModelKey(clazz = TConnectBrowserViewModel.class)
    public ViewModel provideViewModel(TConnectBrowserViewModel tConnectBrowserViewModel);
}
