/*
 * Offers insert-all and delete-all for top sellers as void calls without continuations.
 */
package de.rendavia.mticket.buyticket.dashboard.topseller;

import de.rendavia.mticket.model.product.BasePersonalTopSeller;

import java.util.List;

public interface TopSellerRepositoryWrapper {

    void insertAll(List<? extends BasePersonalTopSeller> topSellerList);

    void deleteAll();
}
