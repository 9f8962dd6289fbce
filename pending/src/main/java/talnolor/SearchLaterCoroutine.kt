/*
 * Suspends on searchConnection for the connection and returns its Result unchanged.
 */
package talnolor

suspend fun ConnectionDataSource.searchLater(connection: Connection): Result<List<Connection>> {
    return searchConnection(connection)
}
