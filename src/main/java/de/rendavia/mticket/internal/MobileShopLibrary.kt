package de.rendavia.mticket.internal

import android.content.Context
import de.rendavia.mticket.di.product.DaggerMainComponent

/**
 * The entry point into the mobile ticketing library.
 *
 * This class is responsible for initialisation and setup of the required components.
 *
 * Call [initialize] before attempting to use any library functions.
 */
interface MobileShopLibrary {
    /**
     * Initialises the required components of the library. This should be called before attempting
     * to call any other code within the library.
     *
     * @param context the Android app context
     */
    fun initialize(context: Context)

    /**
     * create re-registers the locator providers on every call, before the instance exists. With a
     * null sensitiveSignal the locator resolves the library through
     * TickeosLibraryInternal.mobileShopLibrary instead of the new instance.
     */
    companion object {
        // let this act as the single constructor for MobileShopLibrary
        @JvmStatic
        fun create(sensitiveSignal: (Context.() -> MobileShopLibrary)? = null): MobileShopLibrary {
            // first set up module to handle dependency component providers
            MobileShopLibraryImpl.staticSetup(sensitiveSignal)

            // return implementation backed by the generated Dagger component factory
            return MobileShopLibraryImpl(mainComponentFactory = { DaggerMainComponent.factory() })
        }
    }
}
