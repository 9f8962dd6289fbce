/*
 * Supplies a ReceiptRequestHandler by handing the NetworkComponent from the stored provider to
 * NetworkModule.Companion.getReceiptRequestHandler and returning the result only if it is
 * non-null.
 */
package de.rendavia.mticket.network;

import dagger.internal.Factory;
import haf.NetworkComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import haf.ReceiptRequestHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_Companion_GetReceiptRequestHandlerFactory implements Factory<ReceiptRequestHandler> {
  // Read on every get(); whether the same component comes back each time is decided by the
  // provider.
  private final Provider<NetworkComponent> componentProvider;

  public NetworkModule_Companion_GetReceiptRequestHandlerFactory(
      Provider<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public ReceiptRequestHandler get() {
    return getReceiptRequestHandler(componentProvider.get());
  }

  public static NetworkModule_Companion_GetReceiptRequestHandlerFactory create(
      Provider<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_GetReceiptRequestHandlerFactory(componentProvider);
  }

  public static ReceiptRequestHandler getReceiptRequestHandler(NetworkComponent component) {
    ReceiptRequestHandler receiptRequestHandler = NetworkModule.Companion.getReceiptRequestHandler(component);
    // Throws NullPointerException on a null handler rather than returning it.
    Preconditions.checkNotNull(receiptRequestHandler);
    return receiptRequestHandler;
  }
}
