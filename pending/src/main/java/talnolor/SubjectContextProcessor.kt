/*
 * Declares an abstract fetch, process and store contract over a subject, bound to a fixed context,
 * with reset and current-value access.
 */
package talnolor

abstract class SubjectContextProcessor<TSubject, TContext>(val context: TContext) : ExecutionScope {
    abstract suspend fun fetch() : TSubject

    abstract suspend fun process(subject:TSubject) : TSubject

    abstract suspend fun store(subject: TSubject) : TSubject

    abstract fun reset()

    abstract fun current() : TSubject
}
