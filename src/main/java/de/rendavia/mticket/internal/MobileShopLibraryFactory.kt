/*
 * Creates and initializes one shared library on the first call and returns that same instance on
 * every later call, using a lock so only one caller builds it.
 */
package de.rendavia.mticket.internal

import android.content.Context

object MobileShopLibraryFactory {
    private var isInitialized = false
    private lateinit var mobileShopLibrary: MobileShopLibrary
    private val initLock = Any()

    /**
     * The provider lambda reads the local variable only when it is invoked, which is after the
     * variable is assigned from the result of create.
     */
    private val defaultMobileShopLibraryFactory = {
        // the component provider hands out the library instance created here
        lateinit var mobileShopLibrary: MobileShopLibraryImpl
        val library = MobileShopLibrary.create(sensitiveSignal = { mobileShopLibrary })
        library.also { mobileShopLibrary = it as MobileShopLibraryImpl }
    }

    /**
     * This can be replaced, and it is read only on the first initialize call.
     */
    var mobileShopLibraryFactory: () -> MobileShopLibrary = defaultMobileShopLibraryFactory

    fun initialize(context: Context): MobileShopLibrary {

        if (!isInitialized) {
            synchronized(initLock) {
                if (!isInitialized) {
                    mobileShopLibrary = mobileShopLibraryFactory.invoke()
                    mobileShopLibrary.initialize(context)

                    isInitialized = true
                }
            }
        }

        return mobileShopLibrary
    }
}
