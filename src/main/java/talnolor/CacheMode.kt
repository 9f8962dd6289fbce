package talnolor

enum class CacheMode { OFF, READ, WRITE, LOAD, STORE }
