/*
 * Runnable that returns at once when the worker's x holds an i0.b in b_3. Otherwise it calls get
 * on the future and passes worker.m.c() to x.k, and any throwable from these steps goes to x.j
 * instead.
 */
package talnolor;

public final class WorkerResultRunnable implements Runnable {
    public final cl5 mFuture;
    public final uma mWorker;

    public WorkerResultRunnable(uma worker, vi8 future) {
        this.mWorker = worker;
        this.mFuture = future;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.mWorker.x.b_3 instanceof i0.b) {
            return;
        }
        try {
            // If get throws, the rest of the try block is skipped and the throwable reaches x.j.
            this.mFuture.get();
            uu5 logger = uu5.c();
            String tag = uma.z;
            String workerClassName = this.mWorker.i.workerClassName;
            logger.getClass();
            uma worker = this.mWorker;
            worker.x.k(worker.m.c());
        } catch (Throwable throwable) {
            this.mWorker.x.j(throwable);
        }
    }
}
