package de.talnolor.main

import talnolor.TalnolorBaseActivity

/**
 * The launcher activity of the journey planner.
 */
class TalnolorApp : TalnolorBaseActivity()
