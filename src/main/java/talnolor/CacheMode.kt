package talnolor

/** Whether a request's answer comes from a cache file (LOAD) or is stored in one (STORE). */
enum class CacheMode { OFF, LOAD, STORE }
