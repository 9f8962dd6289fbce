/*
 * Room entity holding one scoped string value per unique primary key.
 */
package de.talnolor.app.dataflow.objectcache

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class KeyValuePair(
    @PrimaryKey
    val key: String,
    val scope: String,
    val value: String
)
