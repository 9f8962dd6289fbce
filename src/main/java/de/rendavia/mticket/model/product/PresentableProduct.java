package de.rendavia.mticket.model.product;

import java.util.List;

/**
 * A product whose form the product screens show.
 */
public interface PresentableProduct {

    List<BaseLayoutBlock> getLayoutBlocks();

    ProductIdentifier getProductIdentifier();

    String getTicketMatchingName();
}
