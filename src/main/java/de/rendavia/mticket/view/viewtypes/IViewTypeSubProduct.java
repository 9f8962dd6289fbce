package de.rendavia.mticket.view.viewtypes;

import de.rendavia.mticket.view.FieldHandler;

/**
 * A field holding the form of a sub product.
 */
public interface IViewTypeSubProduct {

    FieldHandler getSubFieldHandler();
}
