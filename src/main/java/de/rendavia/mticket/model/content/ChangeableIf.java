package de.rendavia.mticket.model.content;

/**
 * Whether a form field may be changed by the user (the field's "changeableif" rule).
 */
public abstract class ChangeableIf {

    public abstract boolean isChangeable();
}
