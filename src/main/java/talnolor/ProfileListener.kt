package talnolor

/**
 * Told by [CloudSession] when the user's cloud profile changes: on login, logout and init.
 */
interface ProfileListener {
    fun onProfileChanged(profile: CloudProfile?)
}
