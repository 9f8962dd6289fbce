/*
 * Returns the index of the first '\n' after currentIndex, else csq.length.
 */
package talnolor

fun indexOfNewlineAfter(currentIndex: Int, csq: CharSequence): Int {
    for (i in currentIndex + 1 until csq.length) {
        if (csq[i] == '\n') return i
    }
    return csq.length
}
