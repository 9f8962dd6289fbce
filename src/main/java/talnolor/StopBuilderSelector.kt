package talnolor

// Returns the third element of a four-element list, otherwise null
object StopBuilderSelector: Function1<List<*>, HciStop?>{

    /**
     * Null for empty or other sizes; a non-HciStop third element throws.
     */
    override fun invoke(list: List<*>): HciStop? = (list.takeIf { it.size == 4 }?.get(2) as HciStop?)

}
