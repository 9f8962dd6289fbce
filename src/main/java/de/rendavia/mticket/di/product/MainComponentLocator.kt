/*
 * Looks up the component stored for MainComponent through MobileShopComponentLocator and casts it,
 * so an entry of another type throws ClassCastException.
 */
package de.rendavia.mticket.di.product

import android.content.Context

import de.rendavia.mticket.di.core.MobileShopComponentLocator

object MainComponentLocator {

    @JvmStatic
    fun getMainComponent(context: Context): MainComponent {
        val component: Any = MobileShopComponentLocator.getComponent(context, MainComponent::class.java)
        return component as MainComponent
    }
}
