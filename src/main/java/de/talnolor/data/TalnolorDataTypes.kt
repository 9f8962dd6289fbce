package de.talnolor.data

/** Small value types the app's requests share. */
object TalnolorDataTypes {
    enum class HttpMethod { GET, POST }
}
