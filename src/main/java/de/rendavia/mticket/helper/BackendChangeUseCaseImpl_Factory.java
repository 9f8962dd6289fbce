/*
 * Creates BackendChangeUseCaseImpl for Dagger dependency injection by pairing one Provider with
 * each constructor argument. The providers are stored at construction and only asked for values
 * when get() runs, so each get() call builds a new use case from the providers' current results.
 * Static create() builds the factory itself, and static newInstance() is where the constructor is
 * called, shared by get() and by callers that already hold the dependencies. The order of the
 * eleven arguments must match the use case constructor in every method.
 */
package de.rendavia.mticket.helper;

import android.content.Context;

import de.rendavia.mticket.buyticket.favorite.FavoriteRepository;
import de.rendavia.mticket.buyticket.product.ProductRepository;
import de.rendavia.mticket.common.LogMessageRepository;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.fragment.location.LocationRepository;
import de.rendavia.mticket.messages.MessageRepository;
import de.rendavia.mticket.peer.ticket.TicketMetaRepository;
import de.rendavia.mticket.services.resources.ResourceRepository;
import de.rendavia.mticket.session.MobileShopSession;

import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Provider;

public final class BackendChangeUseCaseImpl_Factory implements Factory<BackendChangeUseCaseImpl> {
  /**
   * Providers rather than resolved objects are kept, so the Context and the repositories are not
   * obtained until a use case is requested.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<TicketMetaRepository> ticketMetaRepositoryProvider;

  private final Provider<LogMessageRepository> logMessageRepositoryProvider;

  private final Provider<ResourceRepository> resourceRepositoryProvider;

  private final Provider<NetworkComponent> networkComponentProvider;

  private final Provider<MobileShopSession> mobileShopSessionProvider;

  private final Provider<CartContextStorage> cartContextStorageProvider;

  /**
   * Only stores the providers; no provider is called here, so building the factory creates no
   * dependency.
   */
  public BackendChangeUseCaseImpl_Factory(Provider<Context> contextProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<LogMessageRepository> logMessageRepositoryProvider,
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<NetworkComponent> networkComponentProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<CartContextStorage> cartContextStorageProvider) {
    this.contextProvider = contextProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.ticketMetaRepositoryProvider = ticketMetaRepositoryProvider;
    this.logMessageRepositoryProvider = logMessageRepositoryProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.networkComponentProvider = networkComponentProvider;
    this.mobileShopSessionProvider = mobileShopSessionProvider;
    this.cartContextStorageProvider = cartContextStorageProvider;
  }

  @Override
  public BackendChangeUseCaseImpl get() {
    // Calls every provider once per invocation in constructor order; whether two calls share the
    // same repository instance depends on how each provider is scoped, not on this factory.
    return newInstance(contextProvider.get(), locationRepositoryProvider.get(), messageRepositoryProvider.get(), favoriteRepositoryProvider.get(), productRepositoryProvider.get(), ticketMetaRepositoryProvider.get(), logMessageRepositoryProvider.get(), resourceRepositoryProvider.get(), networkComponentProvider.get(), mobileShopSessionProvider.get(), cartContextStorageProvider.get());
  }

  /**
   * Static entry point with the same arguments as the constructor, returning a new factory each
   * time.
   */
  public static BackendChangeUseCaseImpl_Factory create(Provider<Context> contextProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TicketMetaRepository> ticketMetaRepositoryProvider,
      Provider<LogMessageRepository> logMessageRepositoryProvider,
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<NetworkComponent> networkComponentProvider,
      Provider<MobileShopSession> mobileShopSessionProvider,
      Provider<CartContextStorage> cartContextStorageProvider) {
    return new BackendChangeUseCaseImpl_Factory(contextProvider, locationRepositoryProvider, messageRepositoryProvider, favoriteRepositoryProvider, productRepositoryProvider, ticketMetaRepositoryProvider, logMessageRepositoryProvider, resourceRepositoryProvider, networkComponentProvider, mobileShopSessionProvider, cartContextStorageProvider);
  }

  /**
   * Takes already resolved dependencies and skips the providers entirely; argument order mirrors
   * the fields and the use case constructor.
   */
  public static BackendChangeUseCaseImpl newInstance(Context context,
      LocationRepository locationRepository, MessageRepository messageRepository,
      FavoriteRepository favoriteRepository, ProductRepository productRepository,
      TicketMetaRepository ticketMetaRepository, LogMessageRepository logMessageRepository,
      ResourceRepository resourceRepository, NetworkComponent networkComponent,
      MobileShopSession mobileShopSession, CartContextStorage cartContextStorage) {
    // The use case constructor is called only here, so a change to its signature needs edits here
    // and in get().
    return new BackendChangeUseCaseImpl(context, locationRepository, messageRepository, favoriteRepository, productRepository, ticketMetaRepository, logMessageRepository, resourceRepository, networkComponent, mobileShopSession, cartContextStorage);
  }
}
