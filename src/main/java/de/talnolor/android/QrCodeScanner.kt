package de.talnolor.android

/**
 * The QR code scanner (action de.talnolor.actions.QRCODE, answering the code in
 * de.talnolor.extras.QR_CODE). The camera scanning is the device's: the app names only its modes.
 */
object QrCodeScanner {
    enum class Mode { SIMPLE }
}
