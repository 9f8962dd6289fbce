/*
 * On each call, wraps the holder's current value in a new ResultWrapper.
 */
package talnolor

internal class ResultSupplier(private val owner: ResultHolder) : () -> ResultWrapper {
    override fun invoke(): ResultWrapper {
        return ResultWrapper(owner.value)
    }
}
