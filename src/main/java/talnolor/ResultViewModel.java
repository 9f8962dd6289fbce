/*
 * View model state for a connection result. It holds a live pair of Connection and TripRequest, a
 * loading flag that starts false, and a ControlledRunner for the connection work.
 */
package talnolor;

import android.util.Pair;

import de.talnolor.data.Connection;
import de.talnolor.utils.concurrency.ControlledRunner;

public final class ResultViewModel extends BaseViewModel {

    public final MutableLiveDataWrapper<Pair<Connection, TripRequest>> mutableResult = new MutableLiveDataWrapper<>();
    /**
     * The same object as mutableResult, exposed under a raw type; loading mirrors mutableLoading
     * in the same way.
     */
    public final MutableLiveDataWrapper result = mutableResult;
    public final MutableLiveDataWrapper<Boolean> mutableLoading = new MutableLiveDataWrapper<>(Boolean.FALSE);
    public final MutableLiveDataWrapper loading = mutableLoading;
    public final ControlledRunner<Connection> runner = new ControlledRunner<>();
}
