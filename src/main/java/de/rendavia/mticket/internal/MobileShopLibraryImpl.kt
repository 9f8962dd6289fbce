/*
 * Holds the dependency graph built at initialization and registers a chain of component providers,
 * each of which resolves its type from the one before it. Lookups go from MobileShopLibrary to
 * MobileShopLibraryImpl to MainComponent, then to its rendering and UI components. Each link is
 * resolved at call time, not at registration. So staticSetup can run before initialize, but any
 * lookup that reaches MainComponent needs initialize to have run first.
 */
package de.rendavia.mticket.internal

import android.content.Context
import de.rendavia.mticket.di.core.MobileShopComponentLocator
import de.rendavia.mticket.di.product.MainComponent
import haf.ExceptionHandlingUiComponent
import haf.SubscriptionUiComponent
import haf.TicketRenderingComponent
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class MobileShopLibraryImpl(
    private val mainComponentFactory: () -> MainComponent.Factory,
) : MobileShopLibrary {

    private val isInitialized: AtomicBoolean = AtomicBoolean()

    // might not be initialized depending on initializer
    lateinit var mainComponent: MainComponent

    override fun initialize(context: Context) {
        // Allows exactly one initialization per instance, and a second call throws even while the
        // first is still running.
        if (!isInitialized.compareAndSet(false, true)) {
            throw IllegalStateException("MobileShop is already initialized.")
        }

        // Passes the application context rather than the given one, along with a new scope backed
        // by its own Job.
        mainComponent =
            mainComponentFactory.invoke()
                .create(context.applicationContext, CoroutineScope(Job()))
    }

    companion object {
        fun staticSetup(sensitiveSignal: (Context.() -> MobileShopLibrary)?) {
            // Falls back to the instance held by TickeosLibraryInternal when no provider is passed
            // in.
            val libraryProvider: Context.() -> MobileShopLibrary =
                sensitiveSignal ?: { TickeosLibraryInternal.mobileShopLibrary!! }
            MobileShopComponentLocator.setComponentProvider(
                MobileShopLibrary::class.java,
                libraryProvider,
            )

            val mobileShopLibraryClass = MobileShopLibrary::class.java
            MobileShopComponentLocator.setComponentProvider(
                MobileShopLibraryImpl::class.java,
            ) { MobileShopComponentLocator.getComponent(it, mobileShopLibraryClass) as MobileShopLibraryImpl }

            val mobileShopLibraryImplClass = MobileShopLibraryImpl::class.java
            MobileShopComponentLocator.setComponentProvider(
                MainComponent::class.java,
            ) {
                // Reading mainComponent before initialize has run throws, because it is lateinit.
                MobileShopComponentLocator.getComponent(it, mobileShopLibraryImplClass)
                    .mainComponent
            }

            val mainComponentClass = MainComponent::class.java
            MobileShopComponentLocator.setComponentProvider(
                TicketRenderingComponent::class.java,
            ) { MobileShopComponentLocator.getComponent(it, mainComponentClass).ticketRenderingComponent }
            MobileShopComponentLocator.setComponentProvider(
                SubscriptionUiComponent::class.java,
            ) { MobileShopComponentLocator.getComponent(it, mainComponentClass).subscriptionUiComponent }

            MobileShopComponentLocator.setComponentProvider(
                ExceptionHandlingUiComponent::class.java,
            ) { MobileShopComponentLocator.getComponent(it, mainComponentClass).exceptionHandlingUiComponent }
        }
    }
}
