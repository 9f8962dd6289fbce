/*
 * Declares suspending access to stored product presets: reading all or one by identifier,
 * inserting a list, and deleting every row, each through a Kotlin continuation.
 */
package de.rendavia.mticket.peer.product;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.List;

public interface ProductPresetDao {
    Object getAll(Continuation<? super List<ProductPresetEntity>> continuation);

    Object insertAll(List<ProductPresetEntity> list, Continuation<? super Unit> continuation);

    Object getProductPreset(String identifier, Continuation<? super ProductPresetEntity> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);
}
