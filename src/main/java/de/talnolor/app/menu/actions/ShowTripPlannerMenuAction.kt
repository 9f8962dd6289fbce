package de.talnolor.app.menu.actions

import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import talnolor.MenuAction
import talnolor.ViewNavigation

/** Switches from "my train" back to the trip planner. */
class ShowTripPlannerMenuAction(val navigation: () -> ViewNavigation) : MenuAction(R.string.haf_nav_title_planner) {
    override fun run() = navigation().setStack(ConnectionSearch)
}
