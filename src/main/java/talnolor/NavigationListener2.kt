package talnolor

/** Told after each navigation of a [ViewNavigation]. */
interface NavigationListener2 {
    fun refresh()
}
