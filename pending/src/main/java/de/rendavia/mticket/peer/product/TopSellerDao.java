package de.rendavia.mticket.peer.product;

import de.rendavia.mticket.model.product.BaseTopSellerEntity;

import haf.g01;
import haf.ih2;
import haf.xy9;

import java.util.List;

public interface TopSellerDao {
    Object getAll(g01<? super List<BaseTopSellerEntity>> continuation);

    Object insertAll(List<BaseTopSellerEntity> list, g01<? super xy9> continuation);

    Object getByProductIdentifier(String str, g01<? super BaseTopSellerEntity> continuation);

    Object getById(int i, g01<? super BaseTopSellerEntity> continuation);

    /**
     * Unlike the other methods, this returns its result directly and takes no continuation. i is
     * the row limit.
     */
    ih2<List<BaseTopSellerEntity>> getSortedByWeight(int i);

    Object deleteAll(g01<? super xy9> continuation);
}
