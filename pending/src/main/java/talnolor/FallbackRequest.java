/*
 * Coordinates a primary and a fallback load request under one shared lock, acting as parent to
 * both and as one request toward its own parent. begin starts the fallback and then the primary;
 * when the primary succeeds the parent is told and an unfinished fallback is cleared. Only the
 * primary's state answers isComplete, isRunning and isCleared, and only its outcomes reach the
 * parent. Both child fields are assigned from outside and must be set before begin, clear, pause
 * or hasAnyResource.
 */
package talnolor;

public final class FallbackRequest implements LoadRequestParent, LoadRequest {
    public volatile LoadRequest primary;
    public volatile LoadRequest fallback;
    /**
     * True only while begin runs; its finally block and clear reset it.
     */
    public boolean isPaused;
    // States: 1 running, 2 paused, 3 cleared, 4 succeeded, 5 failed
    public int primaryState = 3;
    public int fallbackState = 3;
    /**
     * Every state read and write in this class holds this lock.
     */
    public final Object lock;
    /**
     * May be null; this object is then its own root and parent-side checks pass.
     */
    public final LoadRequestParent parent;

    public FallbackRequest(Object lock, LoadRequestParent parent) {
        this.lock = lock;
        this.parent = parent;
    }

    @Override
    public final boolean hasAnyResource() {
        boolean result;
        synchronized (lock) {
            result = (fallback.hasAnyResource() || primary.hasAnyResource());
        }

        return result;
    }

    @Override
    public final void onRequestSucceeded(LoadRequest request) {
        synchronized (lock) {
            // A fallback success only records its state; any other request counts as the primary.
            if (request.equals(fallback)) {
                fallbackState = 4;
                return;
            }

            primaryState = 4;
            LoadRequestParent parent = this.parent;
            if (parent != null) {
                parent.onRequestSucceeded(this);
            }

            // A fallback that has not finished is cleared after the parent is told.
            if(!RequestStates.isFinished(fallbackState)) {
                fallback.clear();
            }
        }
    }

    @Override
    public final boolean isEquivalent(LoadRequest request) {
        boolean result = false;

        if((request instanceof FallbackRequest)) {
            FallbackRequest other = (FallbackRequest) request;
            // Null children match only null; otherwise both pairs must be equivalent.
            if((primary == null ? other.primary == null : primary.isEquivalent(other.primary)) && (fallback == null ? other.fallback == null : fallback.isEquivalent(other.fallback))) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public final void clear() {
        synchronized (lock) {
            isPaused = false;
            primaryState = 3;
            fallbackState = 3;
            fallback.clear();
            primary.clear();
        }
    }

    @Override
    public final void onRequestFailed(LoadRequest request) {
        synchronized (lock) {
            // Failures not from the primary only mark the fallback failed.
            if (!request.equals(primary)) {
                fallbackState = 5;
                return;
            }
            primaryState = 5;
            LoadRequestParent parent = this.parent;
            if (parent != null) {
                parent.onRequestFailed(this);
            }
        }
    }

    @Override
    public final void pause() {
        synchronized (lock) {
            if (!RequestStates.isFinished(fallbackState)) {
                fallbackState = 2;
                fallback.pause();
            }

            if (!RequestStates.isFinished(primaryState)) {
                primaryState = 2;
                primary.pause();
            }
        }
    }

    @Override
    public final boolean canNotifyStatusChanged(LoadRequest request) {
        boolean result;
        synchronized (lock) {
            LoadRequestParent parent = this.parent;
            result = (parent == null || parent.canNotifyStatusChanged(this));
            // Needs parent approval, the primary as caller and no resource in either child;
            // hasAnyResource re-enters the same lock.
            if (result && request.equals(primary) && !hasAnyResource()) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public final boolean canSetResource(LoadRequest request) {
        boolean result;
        synchronized (lock) {
            LoadRequestParent parent = this.parent;
            result = false;
            // The fallback may set its resource only until the primary has succeeded.
            if ((parent == null || parent.canSetResource(this)) && (request.equals(primary) || primaryState != 4)) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public final LoadRequestParent getRoot() {
        synchronized (lock) {
            LoadRequestParent parent = this.parent;
            return parent != null ? parent.getRoot() : this;
        }
    }

    @Override
    public final boolean isCleared() {
        boolean result;
        synchronized (lock) {
            result = primaryState == 3;
        }

        return result;
    }

    @Override
    public final boolean canNotifyCleared(LoadRequest request) {
        boolean result;
        synchronized (lock) {
            LoadRequestParent parent = this.parent;
            result = false;
            // Only the primary may report clearing, and not while paused.
            if ((parent == null || parent.canNotifyCleared(this)) && request.equals(primary) && primaryState != 2) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public final boolean isComplete() {
        boolean result;
        synchronized (lock) {
            result = primaryState == 4;
        }

        return result;
    }

    @Override
    public final boolean isRunning() {
        boolean result;
        synchronized (lock) {
            result = (primaryState == 1);
        }

        return result;
    }

    @Override
    public final void begin() {
        synchronized (lock) {
            isPaused = true;

            try {
                // After clear both codes are 3, so the fallback starts first; it is skipped once
                // the primary succeeded or while it is already running.
                if(primaryState != 4 && fallbackState != 1) {
                    fallbackState = 1;
                    fallback.begin();
                }

                // isPaused is still true here, so the primary starts whenever it is not running.
                if(isPaused && primaryState != 1) {
                    primaryState = 1;
                    primary.begin();
                }
            } finally {
                isPaused = false;
            }
        }
    }
}
