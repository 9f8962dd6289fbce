/*
 * Abstract hook that subclasses implement to inflate a given ViewStub.
 */
package talnolor;

import android.view.ViewStub;

public abstract class ViewStubInflater {
    public abstract void inflate(ViewStub viewStub);
}
