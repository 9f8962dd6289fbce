/*
 * Character predicate that returns true only for the colon character.
 */
package talnolor

internal object ColonCheck : (Char) -> Boolean {
    override fun invoke(char: Char) = char == ':'
}
