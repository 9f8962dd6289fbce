/*
 * Holds an identifier alongside a cart product, both kept as plain strings.
 */
package de.rendavia.mticket.peer.product

data class ProductPresetEntity(val identifier: String, val cartProduct: String)
