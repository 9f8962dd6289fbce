package talnolor

/** Runs suspending work from code that has to wait for it (services' worker threads). */
object BlockingUtils {
    @JvmStatic
    fun <T> runBlocking(block: suspend () -> T): T = kotlinx.coroutines.runBlocking { block() }

    /** Runs [block] on the default dispatcher and waits for it. */
    @JvmStatic
    fun <T> runBlockingDefault(block: suspend (kotlinx.coroutines.CoroutineScope) -> T): T =
        kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.Default) { block(this) }
}
