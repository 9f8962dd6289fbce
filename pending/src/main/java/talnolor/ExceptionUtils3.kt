/*
 * Holds small argument checks that throw on failure, a helper that rethrows an exception after
 * mapping it, and a routine that feeds a map to a callback in fixed-size chunks.
 */
package talnolor

object ExceptionUtils3 {
    @JvmStatic
    fun rethrowCause(exception: Throwable) {
        var cause: Throwable? = null
        try {
            cause = ThrowableMapper.map(exception, exception)
        } catch (ignored: Throwable) {
            // fall back to the original exception
        }
        throw cause ?: exception
    }

    @JvmStatic
    fun checkArgument(message: String?, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(message)
        }
    }

    /**
     * Zero passes; only negative values throw.
     */
    @JvmStatic
    fun checkNonNegative(property: Int) {
        if (!(property >= 0)) {
            throw IllegalArgumentException()
        }
    }

    @JvmStatic
    fun checkNonNegative(property: Int, message: String?) {
        if (!(property >= 0)) {
            throw IllegalArgumentException(message)
        }
    }

    @JvmStatic
    fun checkNotNull(property: Any?, message: String?) {
        if (property == null) {
            throw NullPointerException(message)
        }
    }

    /**
     * Copies the source entries into one reused chunk of up to 999 entries and calls insertAction
     * on each full chunk and then on the remainder. For example, 2000 entries give calls with 999,
     * 999 and 2 entries. When values are not copied, the chunk's values are null, and after each
     * call the chunk is written back into source, so whatever values the action left in the chunk
     * replace those in source.
     */
    @JvmStatic
    fun <K, V> copyInChunks(
        source: ObjectMap<K, V?>,
        withValues: Boolean,
        insertAction: (ObjectMap<K, V?>) -> Unit
    ) {
        val chunkSize = 999
        val chunk = ObjectMap<K, V?>(chunkSize)
        
        var counter = 0
        var i = 0
        val max = source.size
        
        while (i < max) {
            // Copy the key, and the value only if values are wanted.
            val key = source.keyAt(i)
            val value = if (withValues) {
                source.valueAt(i)
            } else {
                null
            }
            chunk.put(key, value)
            
            // chunk is full
            if (++counter == chunkSize) {
                insertAction(chunk)
                if (!withValues) {
                    source.putAll(chunk)
                }
                // The chunk is cleared only after insertAction and the write-back have used it,
                // because the same map is refilled for the next round.
                chunk.clear()
                counter = 0
            }
            i++
        }
        
        // insert remaining elements
        if (counter > 0) {
            insertAction(chunk)
            if (!withValues) {
                source.putAll(chunk)
            }
        }
    }
}
