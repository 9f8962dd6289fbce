/*
 * A single-method callback, so it can be supplied as a lambda.
 */
package de.rendavia.mticket.view;

public interface FieldEventListener {

    void onFieldEvent(FieldEvent event);
}
