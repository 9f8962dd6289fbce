/*
 * Lets a view type expose and replace its ViewTypeBehavior through a getter and setter pair.
 */
package de.rendavia.mticket.view.viewtypes;

import de.rendavia.mticket.view.behavior.ViewTypeBehavior;

public interface IViewTypeWithBehavior {

    public ViewTypeBehavior getBehavior();
    public void setBehavior(ViewTypeBehavior viewTypeBehavior);

}
