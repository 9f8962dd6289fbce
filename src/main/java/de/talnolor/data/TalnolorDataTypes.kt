package de.talnolor.data

/** Small value types the app's requests share. */
object TalnolorDataTypes {
    enum class HttpMethod { GET, POST }

    /** The library that sells a ticket of the tariff. */
    enum class TicketingLibraryType { EOS }
}
