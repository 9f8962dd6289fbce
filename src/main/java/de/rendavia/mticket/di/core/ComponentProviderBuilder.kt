package de.rendavia.mticket.di.core

/**
 * Provides methods for registering new service dependencies to
 * [MobileShopComponentLocator].
 * @param componentClass class of the component passed to the providers
 */
@JvmInline
value class ComponentProviderBuilder<T>(val componentClass: Class<T>) {
    /**
     * Register a new service dependency to [MobileShopComponentLocator].
     * @param provider method to get instance of a service
     */
    inline fun <reified R : Any> provide(noinline provider: T.() -> R) {
        // Registered under R. On lookup, the component T for the caller's context is resolved
        // first, then the provider runs on it.
        MobileShopComponentLocator.registerComponentProvider<R> {
            provider(MobileShopComponentLocator.getComponent(it, componentClass))
        }
    }
}
