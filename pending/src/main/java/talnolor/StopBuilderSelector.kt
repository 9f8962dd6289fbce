package talnolor

// Returns the third element of a four-element list, otherwise null
object StopBuilderSelector: Function1<List<*>, StopInfo?>{

    /**
     * Null for empty or other sizes; a non-StopInfo third element throws.
     */
    override fun invoke(list: List<*>): StopInfo? = (list.takeIf { it.size == 4 }?.get(2) as StopInfo?)

}
