package de.talnolor.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.StopSequence
import de.talnolor.ui.view.perl.PerlState
import java.time.LocalDateTime
import talnolor.LineStyle
import talnolor.PerlViewModel

/**
 * Joins the perls of a stop line with the line between them and colours it by the time: the parts
 * already travelled ([update]) in the passed colour, the rest in the line's; with the timer set, once
 * a minute.
 */
class PerlUpdater {
    private var stops: StopSequence? = null
    private val perls = HashMap<Int, PerlViewModel>()
    private val segments = HashMap<Int, Segment>()
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            update()
            handler.postDelayed(this, 60_000L)
        }
    }

    /** The line between two perls. */
    private class Segment : PerlState {
        val color = MutableLiveData(LINE_COLOR)
        val style = MutableLiveData(LineStyle.SOLID)
        override val primaryLineColor: LiveData<Int> get() = color
        override val primaryLineStyle: LiveData<LineStyle> get() = style
        override val secondaryLineColor: LiveData<Int> get() = color
        override val secondaryLineStyle: LiveData<LineStyle> get() = style
    }

    /** The stops whose perls follow; perls of another sequence are dropped. */
    fun setStopSequence(stops: StopSequence) {
        if (stops !== this.stops) {
            perls.clear()
            segments.clear()
        }
        this.stops = stops
    }

    /** Adds the perl of the stop at [index] (of line [group]) and joins it with its neighbours. */
    fun addPerl(perl: PerlViewModel, group: Int, index: Int) {
        perl.reset()
        perls[index] = perl
        perls[index - 1]?.let { before -> segment(index - 1).also { before.secondaryState = it; perl.primaryState = it } }
        perls[index + 1]?.let { after -> segment(index).also { perl.secondaryState = it; after.primaryState = it } }
    }

    private fun segment(from: Int): Segment = segments.getOrPut(from) { Segment() }

    /** The line up to the last stop arrived at takes the passed colour. */
    fun update() {
        val stops = stops ?: return
        val day = stops.departure?.toLocalDate() ?: return
        val now = LocalDateTime.now()
        for ((from, segment) in segments) {
            val time = stops.getOrNull(from + 1)?.let { it.arrivalTime ?: it.departureTime } ?: continue
            val reached = day.atStartOfDay().plusDays(time.dayOffset.toLong())
                .plusHours(time.time.hours.toLong()).plusMinutes(time.time.minutes.toLong())
            segment.color.value = if (now.isBefore(reached)) LINE_COLOR else PASSED_COLOR
        }
    }

    fun setTimer() {
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun unsetTimer() {
        handler.removeCallbacks(tick)
    }

    companion object {
        private const val LINE_COLOR = 0xFF1E5AA8.toInt()
        private const val PASSED_COLOR = 0xFF9E9E9E.toInt()
    }
}
