package de.talnolor.ui.view.perl

import androidx.lifecycle.LiveData
import talnolor.LineStyle

/**
 * The look of a stop line's parts around a perl: the line above it (primary) and below it
 * (secondary), each a colour and a style.
 */
interface PerlState {
    val primaryLineColor: LiveData<Int>
    val primaryLineStyle: LiveData<LineStyle>
    val secondaryLineColor: LiveData<Int>
    val secondaryLineStyle: LiveData<LineStyle>
}
