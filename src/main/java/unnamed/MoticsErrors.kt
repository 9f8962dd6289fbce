package unnamed

import de.cydenor.etmo.api.error.ErrorName
import de.cydenor.etmo.api.error.MoticsError
import retrofit2.HttpException

/**
 * The error a failed call reports: an HTTP failure keeps its status code, anything else has -1.
 */
fun toMoticsError(e: Exception): MoticsError =
    if (e is HttpException) {
        MoticsError(ErrorName.Unknown, e.code(), e.message())
    } else {
        MoticsError(ErrorName.Unknown, -1, e.message)
    }
