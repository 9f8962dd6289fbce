/*
 * Builds TicketUserRepositoryImpl for dagger from three providers: a File directory, a
 * TicketUserDao and a FavoriteRepository. create only stores the providers and resolves nothing.
 * Each call to get pulls a value from every provider and passes them in constructor order to
 * newInstance. Whether two repositories share the same dependencies therefore depends on the
 * providers.
 */
package de.rendavia.mticket.model.ticketuser;

import de.rendavia.mticket.buyticket.favorite.FavoriteRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.io.File;

public final class TicketUserRepositoryImpl_Factory implements Factory<TicketUserRepositoryImpl> {
  private final Provider<File> fileDirProvider;

  private final Provider<TicketUserDao> ticketUserDaoProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public TicketUserRepositoryImpl_Factory(Provider<File> fileDirProvider,
      Provider<TicketUserDao> ticketUserDaoProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    this.fileDirProvider = fileDirProvider;
    this.ticketUserDaoProvider = ticketUserDaoProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public TicketUserRepositoryImpl get() {
    // Each call builds a new repository, so callers that need one shared instance must scope it
    // elsewhere.
    return newInstance(fileDirProvider.get(), ticketUserDaoProvider.get(), favoriteRepositoryProvider.get());
  }

  public static TicketUserRepositoryImpl_Factory create(Provider<File> fileDirProvider,
      Provider<TicketUserDao> ticketUserDaoProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    return new TicketUserRepositoryImpl_Factory(fileDirProvider, ticketUserDaoProvider, favoriteRepositoryProvider);
  }

  /**
   * Lets code that already holds the three dependencies build the repository directly, without
   * providers.
   */
  public static TicketUserRepositoryImpl newInstance(File fileDir, TicketUserDao ticketUserDao,
      FavoriteRepository favoriteRepository) {
    return new TicketUserRepositoryImpl(fileDir, ticketUserDao, favoriteRepository);
  }
}
