/*
 * Stores product presets. The two reads return results directly, while insertAll and deleteAll are
 * Kotlin suspend functions seen from Java, each taking a Continuation and returning Object.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.model.product.ProductPreset;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.List;

public interface ProductPresetRepository {

    List<ProductPreset> getAllBlocking();

    ProductPreset getBlocking(String productId);

    Object insertAll(List<? extends ProductPreset> productPresetList, Continuation<? super Unit> cont);

    Object deleteAll(Continuation<? super Unit> cont);

}
