/*
 * Wraps a sort mode as a suspend function that returns the given Connection sorted by it.
 */
package talnolor

class SortCoroutine(
    private val sortMode: ConnectionSortMode
) : suspend (Connection) -> Connection
{
     override suspend fun invoke(scope: Connection): Connection {
         return scope.sortedBy(sortMode)
     }
}
