/*
 * Executor that runs each command immediately on the calling thread, exposed as a single enum
 * instance.
 */
package talnolor

import java.util.concurrent.Executor

enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) {
        command.run()
    }

    override fun toString(): String {
        return "DirectExecutor"
    }
}
