package talnolor

object IdChecks {
    /** An answer's item needs the value (its day, its id): without one it can't be read. */
    @JvmStatic
    fun validate(value: String?) {
        if (value.isNullOrEmpty()) throw HciDataException("Missing value in answer")
    }
}
