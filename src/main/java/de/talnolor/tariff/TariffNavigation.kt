package de.talnolor.tariff

import android.app.Activity
import de.talnolor.app.menu.navigationactions.TicketShop
import talnolor.ViewNavigation

/** Where a fare chosen in the tariff list leads: to the ticket shop to buy it. */
class TariffNavigation(private val activity: Activity, private val navigation: ViewNavigation) {
    fun showTariff(entry: TariffEntry) {
        navigation.setStack(TicketShop)
    }
}
