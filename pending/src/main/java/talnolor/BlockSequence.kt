/*
 * A Sequence over a suspending block: each iterator() call builds a fresh iterator whose nextStep
 * comes from the block.
 */
package talnolor

class BlockSequence(val block: suspend SequenceScope<Any>.() -> Unit) : Sequence<Any> {

    override fun iterator(): Iterator<Any> {
        val iterator = SequenceBuilderIterator<Any>()
        iterator.nextStep = CoroutineIntrinsics.createUnintercepted(iterator, iterator, block)
        return iterator
    }

}
