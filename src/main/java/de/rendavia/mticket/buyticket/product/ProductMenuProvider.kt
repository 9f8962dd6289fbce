/*
 * Inflates the product cart menu. It reports every item selection as consumed by returning true,
 * but takes no action on it. The prepare and close callbacks do nothing.
 */
package de.rendavia.mticket.buyticket.product

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import de.tickeos.mobile.android.R

internal class ProductMenuProvider : MenuProvider {

    override fun onPrepareMenu(menu: Menu) {
        // Do nothing
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.eos_ms_product_cart, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem) = true

    override fun onMenuClosed(menu: Menu) {
        // Do nothing
    }

}
