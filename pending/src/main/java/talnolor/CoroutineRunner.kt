/*
 * Builds a RunnerBlock from the given init, block, collector and flows, wraps the caller's
 * continuation and starts it through Undispatched.startOrReturn. The suspension marker is passed
 * back unchanged; any other outcome returns Unit. release() does nothing.
 */
package talnolor

object CoroutineRunner : Releasable {

    @JvmStatic
    fun runCoroutine(
            continuation: Continuation<Any?>,
            init: Function0<Any?>,
            block: Function3<Any?, Any?, Any?, Any?>,
            collector: FlowCollector<Any?>,
            flows: Array<Flow<Any?>>
    ): Any? {
        val coroutine = RunnerBlock(null, init, block, collector, flows)
        val wrapper = CoroutineWrapper(continuation, continuation.context)
        val result = Undispatched.startOrReturn(wrapper, wrapper, coroutine)
        if (result === CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result
        }
        return Unit
    }


    override fun release() {
    }
}
