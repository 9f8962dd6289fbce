package de.talnolor.ui.history.listener

/** The click listener of history and quick access places under the name the request screens know it by. */
typealias HistoryListener = SmartLocationClickListener
