package de.rendavia.mticket.buyticket.dashboard.topseller;

import de.rendavia.mticket.model.product.BasePersonalTopSeller;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

/**
 * Lists all the repository methods related to {@link BasePersonalTopSeller}.
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public interface TopSellerRepository {

    // Each Object-returning method delivers its result through the trailing continuation argument.
    // Write methods complete with Unit, the same value FavoriteDao_Impl returns after a write.
    Object insertAll(List<? extends BasePersonalTopSeller> productList, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    Object getAll(Continuation<? super List<? extends BasePersonalTopSeller>> continuation);

    Object getTopThree(Continuation<? super List<? extends BasePersonalTopSeller>> continuation);

    // Unlike getTopThree, this takes no continuation and returns the Flow directly.
    Flow<List<BasePersonalTopSeller>> getTopThreeAsFlow();

    Object getTopSellerById(int topSellerIndex, Continuation<? super BasePersonalTopSeller> continuation);
}
