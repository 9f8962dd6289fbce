package unnamed

/**
 * Answer to a revoke call; the client reads nothing from it.
 */
class RevokeResponse
