package talnolor

/** The messages of a holder that a list's setup ([lookup]) shows, most important first. */
class ListFilter(private val lookup: Context2?) : ViewListAdapter.MessageSource {
    override fun getMessages(holder: Connection2?): ArrayList<HafMessage> {
        val setup = lookup ?: return ArrayList()
        return holder?.messageList().orEmpty()
            .filter { setup.getIcon(it.iconName) != null }
            .sortedByDescending { it.priority }
            .mapTo(ArrayList()) { SingleMessagePresenter(it) }
    }
}
