package talnolor

/**
 * Whether a location may be kept as a favourite: M marks one that may.
 */
enum class FavorableType { M, N }
