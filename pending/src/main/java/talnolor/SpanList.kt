package talnolor

/**
 * A list implementation for highly specialized List purposes. It is using a MutableVector to
 * store a list of [Span] objects, and also caching the last interacted Span between reads.
 */
class SpanList<T> {

    val spans = MutableVector<Span<T>?>(
        arrayOfNulls(16)
    )
    var size = 0

    var lastSpan: Span<T>? = null

    fun checkIndex(index: Int) {
        // Valid indices are 0 to size - 1, so an empty list rejects every index.
        if (index !in 0 until size) {
            throw IndexOutOfBoundsException("Index $index, size $size")
        }
    }

    /**
     * Both ends are inclusive; each span starting at or before toIndex is visited, beginning with
     * the span that contains fromIndex.
     */
    fun forEachSpan(fromIndex: Int, toIndex: Int, block: SpanBlock<T>) {
        checkIndex(fromIndex)
        checkIndex(toIndex)
        require(toIndex >= fromIndex) {
            "toIndex ($toIndex) should be not smaller than fromIndex ($fromIndex)"
        }
        val spans = spans
        var spanIndex = SpanIndexer.indexFor(fromIndex, spans)
        var spanStartIndex = spans.content[spanIndex]!!.start
        while (spanStartIndex <= toIndex) {
            val span = spans.content[spanIndex]!!

            block.invoke(span)
            spanStartIndex += span.length
            spanIndex++
        }
    }

    fun findSpan(index: Int): Span<T> {
        checkIndex(index)

        // Check if the index falls into the last interacted Span before searching.
        val cache = lastSpan
        // A hit means start <= index < start + length; e.g. start 10 and length 5 cover 10 to 14.
        if (cache != null && cache.start + cache.length > index && cache.start <= index) {
            return cache
        } else {
            val spans = spans
            val spanIndex = SpanIndexer.indexFor(index, spans)
            val span = spans.content[spanIndex]!!
            lastSpan = span
            return span
        }
    }
}
