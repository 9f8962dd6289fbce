/*
 * Continuation state for LocationHistorySyncTask.updateHistory. It stores the task, the resumed
 * result and the label, and resuming calls updateHistory again with this object, passing null as
 * the second argument.
 */
package talnolor;

@SuspendMetadata(c = "de.talnolor.app.startup.tasks.LocationHistorySyncTask", f = "LocationHistorySyncTask.kt", l = {58}, m = "updateHistory")
public final class UpdateHistoryContinuation extends ContinuationBase {
    public LocationHistorySyncTask L$0;
    public Object result;
    public int label;
    public final LocationHistorySyncTask task;

    public UpdateHistoryContinuation(LocationHistorySyncTask task, SuspendCallback<? super UpdateHistoryContinuation> continuation) {
        super(continuation);
        this.task = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return LocationHistorySyncTask.updateHistory(this.task, null, this);
    }
}
