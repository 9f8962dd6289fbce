/*
 * Keeps taking tasks from runner and running them, one at a time, until runner.c() returns null,
 * and then returns. When the FINE level is loggable, it reads a start value from queue.a.a.c() and
 * passes the elapsed difference to l57 after each run. If a run throws, this same Runnable is
 * submitted to runner.a before the throwable is rethrown, so task taking goes on while this
 * invocation ends.
 */
package talnolor

import java.util.logging.Level

class TaskQueueRunner(private val runner: cf9) : Runnable {

    override fun run() {
        while (true) {
            // Only taking the next task holds the runner lock; the task itself runs outside it, so
            // other callers can use runner meanwhile.
            val task: re9 = synchronized(runner) {
                runner.c()
            } ?: return

            val queue = task.c!!
            val taskRunner = runner
            // start keeps -1 only when loggable is false, and in that case no elapsed time is ever
            // computed from it.
            var start = -1L
            val loggable = cf9.i.isLoggable(Level.FINE)
            if (loggable) {
                start = queue.a.a.c()
                l57.a(task, queue, "starting")
            }

            try {
                try {
                    cf9.a(taskRunner, task)
                } catch (throwable: Throwable) {
                    // hand the loop over to a fresh thread before propagating the failure
                    taskRunner.a.execute(this)
                    throw throwable
                }
            } catch (throwable: Throwable) {
                // The elapsed time is measured the same way on failure as on success, from the
                // start read before the run.
                if (loggable) {
                    l57.a(task, queue, "failed a run in ${l57.b(queue.a.a.c() - start)}")
                }
                throw throwable
            }
            if (loggable) {
                l57.a(task, queue, "finished run in ${l57.b(queue.a.a.c() - start)}")
            }
        }
    }
}
