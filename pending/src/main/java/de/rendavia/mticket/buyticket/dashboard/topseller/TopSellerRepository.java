package de.rendavia.mticket.buyticket.dashboard.topseller;

import de.rendavia.mticket.model.product.BasePersonalTopSeller;

import haf.g01;
import haf.ih2;
import haf.xy9;

import java.util.List;

/**
 * Lists all the repository methods related to {@link BasePersonalTopSeller}.
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public interface TopSellerRepository {

    // Each Object-returning method delivers its result through the trailing continuation argument.
    // Write methods complete with xy9, the same value FavoriteDao_Impl returns after a write.
    Object insertAll(List<? extends BasePersonalTopSeller> productList, g01<? super xy9> continuation);

    Object deleteAll(g01<? super xy9> continuation);

    Object getAll(g01<? super List<? extends BasePersonalTopSeller>> continuation);

    Object getTopThree(g01<? super List<? extends BasePersonalTopSeller>> continuation);

    // Unlike getTopThree, this takes no continuation and returns the ih2 directly.
    ih2<List<BasePersonalTopSeller>> getTopThreeAsFlow();

    Object getTopSellerById(int topSellerIndex, g01<? super BasePersonalTopSeller> continuation);
}
