package de.rendavia.mticket.peer.product;

import haf.g01;
import haf.xy9;

import java.util.List;

public interface ProductPresetDao {
    Object getAll(g01<? super List<ProductPresetEntity>> continuation);

    Object insertAll(List<ProductPresetEntity> list, g01<? super xy9> continuation);

    /**
     * getProductPreset yields null when no preset has the given identifier.
     */
    Object getProductPreset(String str, g01<? super ProductPresetEntity> continuation);

    Object deleteAll(g01<? super xy9> continuation);
}
