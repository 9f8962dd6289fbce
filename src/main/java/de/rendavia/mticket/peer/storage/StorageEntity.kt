/*
 * Immutable record pairing a storage name with its data held as a String.
 */
package de.rendavia.mticket.peer.storage

data class StorageEntity(
        val storageName: String,
        val data: String
)
