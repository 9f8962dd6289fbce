/*
 * Base for requests that hold a lazily created value from a factory and build a state object from
 * a key and a composer.
 */
package talnolor;

public abstract class LiveDataRequest<T> {
    public final LazyProvider<T> liveData;

    public LiveDataRequest(ValueFactory factory) {
        liveData = new LazyProvider<>(factory);
    }

    public LiveDataRequest() {
        throw null;
    }

    public abstract MutableState2 createRequest(Object obj, zl0 composer);
}
