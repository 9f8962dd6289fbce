package haf

/**
 * The largest number of threads the shop's download workers may run at once; -1 leaves it to the
 * device.
 */
object WorkerPoolConfig {
    @JvmStatic
    var maxThreads: Int = -1
        private set

    @JvmStatic
    fun setMaxThreads(maxThreads: Int) {
        this.maxThreads = maxThreads
    }
}
