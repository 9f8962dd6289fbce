package de.rendavia.mticket.peer.product;

import de.rendavia.mticket.model.product.BaseTopSellerEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface TopSellerDao {
    Object getAll(Continuation<? super List<BaseTopSellerEntity>> continuation);

    Object insertAll(List<BaseTopSellerEntity> list, Continuation<? super Unit> continuation);

    Object getByProductIdentifier(String productIdentifier, Continuation<? super BaseTopSellerEntity> continuation);

    Object getById(int id, Continuation<? super BaseTopSellerEntity> continuation);

    /**
     * Unlike the other methods, this returns its result directly and takes no continuation. limit
     * is the row limit.
     */
    Flow<List<BaseTopSellerEntity>> getSortedByWeight(int limit);

    Object deleteAll(Continuation<? super Unit> continuation);
}
