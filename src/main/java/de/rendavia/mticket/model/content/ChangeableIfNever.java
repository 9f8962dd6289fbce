/*
 * Changeable rule that never lets the user change the field.
 */
package de.rendavia.mticket.model.content;

public class ChangeableIfNever extends ChangeableIf {

    @Override
    public boolean isChangeable() {
        return false;
    }
}
