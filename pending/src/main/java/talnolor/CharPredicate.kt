/*
 * Returns for any character whatever DateTimeUtils2.test returns for it.
 */
package talnolor

object CharPredicate : (Char) -> Boolean {
    override fun invoke(ch: Char): Boolean {
        return DateTimeUtils2.test(ch)
    }
}
