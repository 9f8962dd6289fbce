package talnolor

/** Hears how a push registration ended. */
interface RegistrationListener {
    fun onSuccess()

    fun onError(message: CharSequence)

    fun onCancel()
}
