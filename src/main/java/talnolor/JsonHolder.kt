package talnolor

import kotlinx.serialization.json.Json

object JsonHolder {
    /** Reads answers that carry more than this client knows, and writes no nulls or defaults it need not. */
    val lenientJson = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        explicitNulls = false
    }
}
