package de.rendavia.mticket.fragment.ticketlist;

import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;

/**
 * Opens the screens that a ticket row's actions lead to.
 */
public interface TicketViewHolderCallback {

    void showProductFragment(ProductFragment fragment);

    void showExternalProductFragment(ExternalProductFragment fragment);

    void showReceiptFragment(ReceiptFragment fragment);
}
