package haf

/**
 * An answer of the mobile service as a handler hands it on: its HTTP status code and its body read
 * as [T].
 */
sealed class ApiResult<out T> {

    /** Any answer, whatever its status; [data] is null where the body could not be read as [T]. */
    open class Response<out T>(val code: Int, val data: T) : ApiResult<T>()

    /** An answer whose body was read as [T]. */
    class Success<out T>(code: Int, data: T) : Response<T>(code, data)
}
