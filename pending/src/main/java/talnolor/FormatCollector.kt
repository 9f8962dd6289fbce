/*
 * Flattens formats into one list: singles are added directly, groups add each member in order.
 */
package talnolor

class FormatCollector<T> {
    val formats = ArrayList<SingleFormat<in T>>()

    fun add(format: Format<in T>) {
        when (format) {
            is SingleFormat -> formats.add(format)
            is FormatGroup -> format.formats.forEach { formats.add(it) }
        }
    }
}
