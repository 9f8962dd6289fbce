/*
 * Converts a ProductDto to BaseProduct by encoding it to JSON with kotlinx serialization and then
 * decoding that text with Gson.
 */
package de.rendavia.mticket.peer.product

import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.product.BaseProduct
import haf.JsonConfig
import haf.ProductDto
import kotlinx.serialization.encodeToString

fun ProductDto.toBaseProduct(): BaseProduct = GsonUtils.getGson().fromJson(
    JsonConfig.json.encodeToString<ProductDto>(this),
    BaseProduct::class.java
)
