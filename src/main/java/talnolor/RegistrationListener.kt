package talnolor

/** Hears how a push registration ended. */
interface RegistrationListener {
    fun onSuccess()

    fun onError(errormessage: CharSequence)

    fun onCancel()
}
