/*
 * Returns the container's value for a key, cast unchecked to T, or null.
 */
package talnolor

fun <T : Any> AttributeContainer.find(key: AttributeKey<T>): T? {
    val defaultValue = { null }
    @Suppress("UNCHECKED_CAST")
    return (this.valueMap[key] ?: defaultValue()) as T?

}
