/*
 * Map object manager for clickable shapes. Each Listener collection can carry its own click
 * callback. Once started, the manager registers itself with the map delegate as the shape click
 * listener and forwards each click to the callback of the collection that owns the shape.
 */
package talnolor;

import android.os.RemoteException;

public final class LocationCallbackHolder extends MapObjectManager implements ChangeEvent.ClickListener {

    public final class Listener extends MapObjectManager.Collection {

        public ChangeEvent.ClickListener callback;

        public Listener() {
            super();
        }
    }

    protected LocationCallbackHolder() {
        super(null);
    }

    @Override
    public final void onEvent(MapShape shape) {
        // Clicks on shapes that belong to no collection, or to a collection without a callback,
        // are ignored.
        Listener listener = (Listener) this.collectionsByObject.get(shape);
        if (listener != null) {
            ChangeEvent.ClickListener clickListener = listener.callback;
            if (clickListener != null) {
                clickListener.onEvent(shape);
            }
        }
    }

    @Override
    public final void onItem(Object obj) {
        ((MapShape) obj).remove();
    }

    @Override
    public final void onStart() {
        ChangeEvent changeEvent = this.map;
        // Without a map, nothing is registered and clicks are never delivered.
        if (changeEvent != null) {
            MapDelegate delegate = changeEvent.delegate;
            try {
                delegate.setOnShapeClickListener(new ShapeClickListenerStub(this));
            } catch (RemoteException e) {
                // The checked RemoteException from the delegate is rethrown wrapped in
                // RemoteCallException.
                throw new RemoteCallException(e);
            }
        }
    }
}
