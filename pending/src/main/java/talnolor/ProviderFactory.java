/*
 * Factory that, on each get, pulls an executor, a network client, an item state listener and a
 * settings store from its four providers and bundles them into a new ExecutionDependencies.
 */
package talnolor;

import java.util.concurrent.Executor;

public final class ProviderFactory implements DependencyFactory {
 public final DependencyProvider<Executor> executorProvider;

 public final DependencyProvider<NetworkClient> networkProvider;

 public final DependencyProvider<ItemStateListener> imageProvider;

 public final DependencyProvider<SettingsStore> settingsProvider;

 public ProviderFactory(DependencyProvider executorProvider, DependencyProvider networkProvider, ListenerProvider imageProvider, DependencyProvider settingsProvider) {
  this.executorProvider = executorProvider;
  this.networkProvider = networkProvider;
  this.imageProvider = imageProvider;
  this.settingsProvider = settingsProvider;
 }

 @Override
 public final Object get() {
  // Providers are asked in this fixed order on every call, and each call builds a fresh
  // ExecutionDependencies around whatever they return.
  Executor executor = this.executorProvider.get();
  NetworkClient network = this.networkProvider.get();
  ItemStateListener itemStateListener = this.imageProvider.get();
  SettingsStore settings = this.settingsProvider.get();
  return new ExecutionDependencies(executor, network, itemStateListener, settings);
 }
}
