/*
 * Tracks per-WorkId timeouts in two maps, one of pending TimeoutRunnable objects and one of
 * TimeoutListener callbacks, both guarded by the single lock object. When a TimeoutRunnable runs,
 * it fires its listener only if its timer entry is still in timers. stopTimer removes that entry
 * and the listener, so a stopped id never notifies. Whichever of run or stopTimer removes the
 * timer entry first wins, and the other leaves the listener alone.
 */
package talnolor;

import java.util.HashMap;
import java.util.Objects;

public final class TimerTracker {

    static {
        Logger2.tag("WorkTimer");
    }

    /**
     * Pending {@link TimeoutRunnable}s by {@link WorkId}.
     */
    public final HashMap timers = new HashMap();
    /**
     * {@link TimeoutListener}s by {@link WorkId}.
     */
    public final HashMap timeouts = new HashMap();
    /**
     * In the shown methods, every read and write of timers and timeouts happens inside
     * synchronized(lock), which keeps the two maps consistent with each other.
     */
    public final Object lock = new Object();
    /**
     * The {@link TaskScheduler} held by this tracker.
     */
    public final TaskScheduler scheduler;

    /**
     * A {@link Runnable} that is executed when a timer times out.
     */
    public final static class TimeoutRunnable implements Runnable {
        public final TimerTracker timerTracker;
        public final WorkId key;

        public TimeoutRunnable(TimerTracker timerTracker, WorkId key) {
            this.timerTracker = timerTracker;
            this.key = key;
        }

        @Override
        public final void run() {
            WorkId key = this.key;
            TimerTracker timerTracker = this.timerTracker;
            // onTimeout runs while this lock is held, so other threads calling stopTimer wait
            // until the callback returns.
            synchronized (timerTracker.lock) {
                // A null result means stopTimer or an earlier run already removed this id, so
                // nothing fires.
                if ((TimeoutRunnable) timerTracker.timers.remove(key) != null) {
                    TimeoutListener timeoutListener = (TimeoutListener) timerTracker.timeouts.remove(key);
                    if (timeoutListener != null) {
                        timeoutListener.onTimeout(key);
                    }
                } else {
                    Logger2 logger = Logger2.get();
                    String.format("Timer with %s is already marked as complete.", key);
                    logger.getClass();
                }
            }
        }
    }

    /**
     * Notified when the timer of a {@link WorkId} runs out.
     */
    public interface TimeoutListener {
        void onTimeout(WorkId workGenerationalId);
    }

    public TimerTracker(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Does nothing for an id with no pending timer. Otherwise it also drops the listener, so a
     * later run for that id finds no entry and skips the callback.
     */
    public final void stopTimer(WorkId workGenerationalId) {
        synchronized (lock) {
            if ((TimeoutRunnable) timers.remove(workGenerationalId) != null) {
                Logger2 logger = Logger2.get();
                Objects.toString(workGenerationalId);
                logger.getClass();
                timeouts.remove(workGenerationalId);
            }
        }
    }
}
