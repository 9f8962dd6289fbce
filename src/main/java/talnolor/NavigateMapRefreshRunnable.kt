package talnolor

/** Takes the running trip's cards into the navigation map's pager and brings its controls up to date. */
class NavigateMapRefreshRunnable(private val content: NavigateMapContent) : Runnable {
    override fun run() {
        val cards = content.navigationSession?.cards ?: emptyList()
        content.cards = cards
        content.cardAdapter?.let {
            it.cards = cards
            it.notifyDataSetChanged()
        }
        content.updateControls()
    }
}
