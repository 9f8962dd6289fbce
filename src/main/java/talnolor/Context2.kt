package talnolor

/** A list's message setup: how messages of each icon name show ([getIcon]); none: not shown. */
interface Context2 {
    fun getIcon(key: String?): MessageTag?
}
