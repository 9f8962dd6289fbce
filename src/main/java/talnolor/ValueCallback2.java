/*
 * Abstract callback that subclasses implement to receive one value of type S.
 */
package talnolor;

public abstract class ValueCallback2<S> {
    public abstract void onValue(S value);
}
