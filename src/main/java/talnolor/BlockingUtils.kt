package talnolor

/** Runs suspending work from code that has to wait for it (services' worker threads). */
object BlockingUtils {
    @JvmStatic
    fun <T> runBlocking(block: suspend () -> T): T = kotlinx.coroutines.runBlocking { block() }
}
