/*
 * Serializable base for connection parameters, each giving a key and a label.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
abstract class ConnectionParam {
    abstract fun getKey(): String
    abstract fun getLabel(): String
}
