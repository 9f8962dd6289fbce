/*
 * Changeable rule that always lets the user change the field.
 */
package de.rendavia.mticket.model.content;

public class ChangeableIfAlways extends ChangeableIf {

    @Override
    public boolean isChangeable() {
        return true;
    }
}
