/*
 * Returns the string at the given index; an out-of-range index throws
 * ArrayIndexOutOfBoundsException.
 */
package talnolor

class StringArrayGetter(private val values: Array<String>) : (Int) -> String {
    override fun invoke(index: Int): String {
        return values[index]
    }
}
