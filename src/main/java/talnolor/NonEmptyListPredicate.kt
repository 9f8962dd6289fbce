/*
 * True for any list with at least one element, of any type.
 */
package talnolor

object NonEmptyListPredicate : (List<*>) -> Boolean {
    override fun invoke(list: List<*>): Boolean {
        return list.isNotEmpty()
    }
}
