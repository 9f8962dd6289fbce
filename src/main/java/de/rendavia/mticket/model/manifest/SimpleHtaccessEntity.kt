/*
 * Plain value holding where one htaccess login applies and its credentials.
 */
package de.rendavia.mticket.model.manifest

data class SimpleHtaccessEntity(
    val protocol: String,
    val port: Int,
    val host: String,
    val realm: String,
    val username: String,
    val password: String
)
