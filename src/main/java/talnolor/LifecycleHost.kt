package talnolor

/** What screens and views tie their work to: the lifecycle of a fragment, its view or an activity. */
typealias LifecycleHost = androidx.lifecycle.LifecycleOwner
