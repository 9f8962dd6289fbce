/*
 * Fills the dependency fields of an already constructed SQLiteToRoomMigrationHelper. The
 * constructor, or the static create, stores seven providers. Each injectMembers call then takes
 * one value from each provider and hands it to a static inject method, which assigns that value
 * straight to the matching field of the helper. Because the assignments are direct field writes,
 * those seven fields in SQLiteToRoomMigrationHelper must be non-final and reachable from this
 * package. Renaming or hiding any of them breaks this class.
 */
package de.rendavia.mticket.database.migration;

import de.rendavia.mticket.buyticket.favorite.FavoriteRepository;
import de.rendavia.mticket.model.ticketuser.TicketUserRepository;
import de.rendavia.mticket.peer.storage.StorageRepository;
import de.rendavia.mticket.peer.ticket.TicketMetaRepository;
import de.rendavia.mticket.peer.ticket.TicketRepository;
import de.rendavia.mticket.utils.CoDispatchers;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Holds no state about the helper itself. One injector can fill any number of helper instances,
 * and each call reads fresh values from the providers.
 */
public final class SQLiteToRoomMigrationHelper_MembersInjector implements MembersInjector<SQLiteToRoomMigrationHelper> {
  private final Provider<CoDispatchers> coDispatchersProvider;

  private final Provider<LegacyMigrations> legacyMigrationsProvider;

  private final Provider<TicketUserRepository> ticketUserRepositoryProvider;

  private final Provider<StorageRepository> storageRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<TicketMetaRepository> ticketMetaRepositoryProvider;

  private final Provider<TicketRepository> ticketRepositoryProvider;

  /**
   * Stores the providers only. Nothing is fetched from them until injectMembers runs, so building
   * the injector does not force any dependency to exist yet.
   */
  public SQLiteToRoomMigrationHelper_MembersInjector(Provider<CoDispatchers> coDispatchersProvider,
      Provider<LegacyMigrations> legacyMigrationsProvider,
      Provider<TicketUserRepository> ticketUserRepositoryProvider,
      Provider<StorageRepository> storageRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<TicketRepository> ticketRepositoryProvider) {
    this.coDispatchersProvider = coDispatchersProvider;
    this.legacyMigrationsProvider = legacyMigrationsProvider;
    this.ticketUserRepositoryProvider = ticketUserRepositoryProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
    this.ticketRepositoryProvider = ticketRepositoryProvider;
  }

  /**
   * Static alternative to the constructor. It returns the injector typed as the general
   * MembersInjector interface.
   */
  public static MembersInjector<SQLiteToRoomMigrationHelper> create(
      Provider<CoDispatchers> coDispatchersProvider,
      Provider<LegacyMigrations> legacyMigrationsProvider,
      Provider<TicketUserRepository> ticketUserRepositoryProvider,
      Provider<StorageRepository> storageRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<TicketRepository> ticketRepositoryProvider) {
    return new SQLiteToRoomMigrationHelper_MembersInjector(coDispatchersProvider, legacyMigrationsProvider, ticketUserRepositoryProvider, storageRepositoryProvider, favoriteRepositoryProvider, ticketMetaRepositoryProvider, ticketRepositoryProvider);
  }

  /**
   * Each provider's get() is called exactly once per call, in field order. If a provider throws
   * partway through, the fields already assigned keep their new values and the later fields stay
   * as they were.
   */
  @Override
  public void injectMembers(SQLiteToRoomMigrationHelper instance) {
    // The order of these seven calls matters only for side effects inside the providers. The field
    // writes themselves are independent of one another.
    injectCoDispatchers(instance, coDispatchersProvider.get());
    injectLegacyMigrations(instance, legacyMigrationsProvider.get());
    injectTicketUserRepository(instance, ticketUserRepositoryProvider.get());
    injectStorageRepository(instance, storageRepositoryProvider.get());
    injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
    injectTicketMetaRepository(instance, ticketMetaRepositoryProvider.get());
    injectTicketRepository(instance, ticketRepositoryProvider.get());
  }

  /**
   * The static injectX methods also let callers set a single field directly from a value they
   * already hold, without a provider.
   */
  public static void injectCoDispatchers(SQLiteToRoomMigrationHelper instance,
      CoDispatchers coDispatchers) {
    instance.coDispatchers = coDispatchers;
  }

  public static void injectLegacyMigrations(SQLiteToRoomMigrationHelper instance,
      LegacyMigrations legacyMigrations) {
    instance.legacyMigrations = legacyMigrations;
  }

  public static void injectTicketUserRepository(SQLiteToRoomMigrationHelper instance,
      TicketUserRepository ticketUserRepository) {
    instance.ticketUserRepository = ticketUserRepository;
  }

  public static void injectStorageRepository(SQLiteToRoomMigrationHelper instance,
      StorageRepository storageRepository) {
    instance.storageRepository = storageRepository;
  }

  public static void injectFavoriteRepository(SQLiteToRoomMigrationHelper instance,
      FavoriteRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }

  public static void injectTicketMetaRepository(SQLiteToRoomMigrationHelper instance,
      TicketMetaRepository ticketMetaRepository) {
    instance.ticketMetaRepository = ticketMetaRepository;
  }

  public static void injectTicketRepository(SQLiteToRoomMigrationHelper instance,
      TicketRepository ticketRepository) {
    // A later call for the same field overwrites any earlier value. Injecting twice leaves the
    // most recent provider results in place.
    instance.ticketRepository = ticketRepository;
  }
}
