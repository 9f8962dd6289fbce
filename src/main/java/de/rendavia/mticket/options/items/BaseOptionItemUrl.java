package de.rendavia.mticket.options.items;

/**
 * An option item that leads to the address in its "url" field.
 */
public abstract class BaseOptionItemUrl extends BaseOptionItem {

    protected String url;
}
