/*
 * Declares one method through which an implementer supplies a ProvidedComponent.
 */
package talnolor;

public interface ComponentProvider {
    ProvidedComponent getComponent();
}
