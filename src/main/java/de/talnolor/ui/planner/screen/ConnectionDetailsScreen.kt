package de.talnolor.ui.planner.screen

import talnolor.TalnolorView

/** The details of one connection (trip planner part). */
open class ConnectionDetailsScreen : TalnolorView()
