package de.rendavia.mticket.view.viewtypes;

/**
 * A field that switches the personalization block of its form on or off.
 */
public interface IViewTypePersonalizationSwitch {

    boolean isPersonalized();
}
