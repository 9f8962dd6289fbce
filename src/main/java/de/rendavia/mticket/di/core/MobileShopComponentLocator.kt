package de.rendavia.mticket.di.core

import android.content.Context

/**
 * Registers and contains service dependencies.
 */
object MobileShopComponentLocator {
    /**
     * Keyed by requested class. Registering a class again replaces the earlier provider.
     */
    private val componentProviderMap = mutableMapOf<Class<*>, (Context) -> Any?>()

    /**
     * Get an instance of requested service.
     * @param context context of requester
     * @param clazz requested component
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getComponent(context: Context, clazz: Class<T>): T {
        // An unregistered class fails with IllegalStateException. The cast is unchecked, so a
        // provider of the wrong type fails only where the result is used.
        val provider = componentProviderMap[clazz] ?: error("No provider for $clazz")
        return provider.invoke(context) as T
    }

    /**
     * Register new service dependencies for the component [T].
     */
    inline fun <reified T : Any> mappings(block: ComponentProviderBuilder<T>.() -> Unit) {
        // Providers added in block get the component T as receiver, resolved per context.
        val builder = ComponentProviderBuilder(T::class.java)
        builder.block()
    }

    /**
     * Register a new component provider.
     * @param provider provider an instance of requested service
     */
    inline fun <reified T : Any> registerComponentProvider(noinline provider: (Context) -> T?) {
        setComponentProvider(T::class.java, provider)
    }

    /**
     * Register a new component provider.
     * @param clazz requested component
     * @param provider provider an instance of requested service
     */
    fun <T : Any> setComponentProvider(clazz: Class<T>, provider: (Context) -> T?) {
        // Erasing the return type lets providers of different services share one map. getComponent
        // casts the result back.
        @Suppress("UNCHECKED_CAST")
        componentProviderMap[clazz] = provider as (Context) -> Any
    }

    /**
     * Get an instance of requested service.
     * @param context context of requester
     */
    inline fun <reified T : Any> getComponent(context: Context): T {
        return getComponent(context, T::class.java)
    }
}
