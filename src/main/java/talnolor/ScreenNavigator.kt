package talnolor

/** What screens navigate with: the activity's [ViewNavigation]. */
typealias ScreenNavigator = ViewNavigation
