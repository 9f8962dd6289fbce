package de.talnolor.ui.planner.screen

/** The details of one connection: the trip planner's screen, under the name the push centre imports. */
typealias ConnectionDetailsScreen = talnolor.ConnectionDetailsScreen
