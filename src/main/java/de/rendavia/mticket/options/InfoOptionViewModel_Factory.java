/*
 * Builds an InfoOptionViewModel from a TConnectRepository provider. get() asks the provider for a
 * repository on every call and passes it to newInstance, so each get() yields a new view model.
 */
package de.rendavia.mticket.options;

import de.rendavia.mticket.fragment.login.connect.TConnectRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InfoOptionViewModel_Factory implements Factory<InfoOptionViewModel> {
  private final Provider<TConnectRepository> tconnectRepositoryProvider;

  public InfoOptionViewModel_Factory(Provider<TConnectRepository> tconnectRepositoryProvider) {
    this.tconnectRepositoryProvider = tconnectRepositoryProvider;
  }

  @Override
  public InfoOptionViewModel get() {
    return newInstance(tconnectRepositoryProvider.get());
  }

  public static InfoOptionViewModel_Factory create(
      Provider<TConnectRepository> tconnectRepositoryProvider) {
    return new InfoOptionViewModel_Factory(tconnectRepositoryProvider);
  }

  /**
   * Static construction path that needs no factory instance, for when the repository is already at
   * hand.
   */
  public static InfoOptionViewModel newInstance(TConnectRepository tconnectRepository) {
    return new InfoOptionViewModel(tconnectRepository);
  }
}
