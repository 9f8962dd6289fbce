package talnolor

/**
 * Configuration for internal JSON string pool.
 */
object JsonPoolConfig {
    // Default: 2MBs
    val poolSize: Int = runCatching {
        // A missing, unparsable or unreadable property falls back to 2 * 1024 * 1024 = 2,097,152.
        StringParsing.parseIntOrNull(System.getProperty("kotlinx.serialization.json.pool.size"))
    }.getOrNull() ?: (2 * 1024 * 1024)
}
