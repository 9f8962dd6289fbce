package de.rendavia.mticket.network;

import haf.ForgotPasswordHandler;
import haf.NetworkComponent;
import haf.nc7;
import haf.uo9;
import haf.x82;

/**
 * Each get call resolves the network component from the provider and asks the module method for a
 * handler. Nothing is cached in this class.
 */
public final class NetworkModule_Companion_ForgotPasswordHandlerFactory implements x82<ForgotPasswordHandler> {
  private final nc7<NetworkComponent> componentProvider;

  public NetworkModule_Companion_ForgotPasswordHandlerFactory(
      nc7<NetworkComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public ForgotPasswordHandler get() {
    return forgotPasswordHandler(componentProvider.get());
  }

  /**
   * Only wraps the provider. Nothing is resolved until get is called.
   */
  public static NetworkModule_Companion_ForgotPasswordHandlerFactory create(
      nc7<NetworkComponent> componentProvider) {
    return new NetworkModule_Companion_ForgotPasswordHandlerFactory(componentProvider);
  }

  public static ForgotPasswordHandler forgotPasswordHandler(NetworkComponent component) {
    ForgotPasswordHandler handler = NetworkModule.Companion.forgotPasswordHandler(component);
    uo9.a(handler);
    return handler;
  }
}
