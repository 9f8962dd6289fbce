/*
 * Recycles byte arrays last-in-first-out under the instance lock; acquire allocates a fresh array
 * of the requested size only when the pool is empty.
 */
package talnolor

open class BytePool {
    @JvmField
    var pooledSize: Int = 0

    @JvmField
    val pool = ArrayDeque2<ByteArray>()

    fun release(array: ByteArray) {
        synchronized(this) {
            if (array.size + pooledSize < JsonPoolConfig.maxPoolSize) {
                // Counts half of each array's length; acquire subtracts the same half when the
                // array leaves the pool.
                pooledSize += array.size / 2
                pool.addLast(array)
            }
        }
    }

    fun acquire(size: Int): ByteArray = synchronized(this) {
        val bytes = if (pool.isEmpty()) null else pool.removeLast()
        if (bytes != null) {
            pooledSize -= bytes.size / 2
        }
        bytes
    } ?: ByteArray(size)
}
