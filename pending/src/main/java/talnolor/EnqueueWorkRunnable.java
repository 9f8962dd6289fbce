/*
 * Runnable that passes one stored WorkSpec to the scheduler held by a DelayedWorkScheduler when it
 * runs.
 */
package talnolor;

import androidx.work.impl.model.WorkSpec;

/**
 * Hands a delayed {@link WorkSpec} to the scheduler once it is due.
 */
public final class EnqueueWorkRunnable implements Runnable {

    public final DelayedWorkScheduler processor;
    public final WorkSpec workSpec;

    public EnqueueWorkRunnable(DelayedWorkScheduler processor, WorkSpec workSpec) {
        this.processor = processor;
        this.workSpec = workSpec;
    }

    @Override
    public final void run() {
        WorkLog log = WorkLog.get();
        int tag = DelayedWorkScheduler.TAG;
        // The scheduler's schedule takes an array, so the single spec is wrapped in a one-element
        // array before it is handed over.
        WorkSpec[] specs = new WorkSpec[1];
        WorkSpec spec = this.workSpec;
        String id = spec.id;
        specs[0] = spec;
        log.getClass();
        processor.scheduler.schedule(specs);
    }
}
