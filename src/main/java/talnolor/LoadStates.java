/*
 * Load states modeled as a small result hierarchy. SUCCESS and IN_PROGRESS are single shared
 * instances. Failure carries the Throwable that ended the load. Each toString returns a fixed
 * label, and Failure appends the throwable's message.
 */
package talnolor;

import android.annotation.SuppressLint;

public interface LoadStates {

    @SuppressLint("SyntheticAccessor")
    Result.Success SUCCESS = new Result.Success();
    @SuppressLint("SyntheticAccessor")
    Result.InProgress IN_PROGRESS = new Result.InProgress();

    public static abstract class Result {

        public static final class Failure extends Result {
            public final Throwable throwable;

            public Failure(Throwable throwable) {
                this.throwable = throwable;
            }

            @Override
            public final String toString() {
                // A null message prints as "FAILURE (null)". A null throwable makes this throw
                // NullPointerException.
                return "FAILURE (" + this.throwable.getMessage() + ")";
            }
        }

        public static final class InProgress extends Result {
            @Override
            public final String toString() {
                return "IN_PROGRESS";
            }
        }

        public static final class Success extends Result {
            @Override
            public final String toString() {
                return "SUCCESS";
            }
        }
    }
}
