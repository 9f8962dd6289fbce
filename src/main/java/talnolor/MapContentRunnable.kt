package talnolor

import de.talnolor.maps.view.BasicMapContent

/** A map content's deferred update chosen by [kind]; 2: the guided trip's pager follows the trip. */
class MapContentRunnable(private val kind: Int, private val content: BasicMapContent) : Runnable {
    override fun run() {
        if (kind == 2) (content as NavigateMapContent).syncPagerToCard()
    }
}
