package talnolor

/** The checks of a board request before its board is shown. */
object StationTableRequestTask {
    /** Told whether the request can be searched: with the request ready, or with what is wrong. */
    interface Callback {
        fun onSuccess(settings: StationTableSettings)

        fun onError(settings: StationTableSettings, error: ServiceError, location: Location?)
    }
}

/** What is wrong with a request. */
typealias ServiceError = ValidationStatus
